// Stand-in for Play Games services' activity result codes (Play Games, a sign-in service, is served
// by no registry here and is not rebuilt): the two that the sign-in result names.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    public static final int RESULT_SIGN_IN_FAILED = 10002;
    public static final int RESULT_APP_MISCONFIGURED = 10004;

    private GamesActivityResultCodes() {
    }
}
