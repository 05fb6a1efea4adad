// Stand-in for Google Sign-In's status codes (sign-in is a service that is not rebuilt); the
// values are Google Sign-In's own.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SIGN_IN_FAILED = 12500;
}
