// Stand-in for the Facebook SDK's Graph API request (Facebook's servers are not rebuilt): it only
// keeps the path, parameters and method it is given, and is never sent.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {

    private String mGraphPath;
    private Bundle mParameters;
    private HttpMethod mHttpMethod;

    public void setGraphPath(String graphPath) {
        mGraphPath = graphPath;
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        mHttpMethod = httpMethod;
    }
}
