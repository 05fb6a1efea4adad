// Stand-in for a Google Sign-In account (sign-in is a service that is not rebuilt).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mEmail;
    private final String mIdToken;
    private final String mId;
    private final String mDisplayName;

    public GoogleSignInAccount(String email, String idToken, String id, String displayName) {
        mEmail = email;
        mIdToken = idToken;
        mId = id;
        mDisplayName = displayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
