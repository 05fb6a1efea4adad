// Stand-in for the Facebook SDK's access token (Facebook Login, a sign-in service, is not
// rebuilt): a user id and token, and the one that is current in this process.
package com.facebook;

public class AccessToken {

    private static AccessToken sCurrent = null;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
