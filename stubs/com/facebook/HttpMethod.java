// Stand-in for the Facebook SDK's HTTP methods (Facebook's servers are not rebuilt).
package com.facebook;

public enum HttpMethod {
    GET
}
