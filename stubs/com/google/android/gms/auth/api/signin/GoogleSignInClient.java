// Stand-in for the Google Sign-In client (sign-in is a service that is not rebuilt). Its sign-in
// screen is an Intent started for a result; that result carries the account in the EXTRA_ID,
// EXTRA_ID_TOKEN, EXTRA_EMAIL and EXTRA_DISPLAY_NAME extras, or a failure in EXTRA_STATUS_CODE and
// EXTRA_STATUS_MESSAGE.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, mOptions.mServerClientId);
    }

    public Task<Void> signOut() {
        Log.d("GoogleSignInClient", "signOut");
        GoogleSignIn.setLastSignedInAccount(null);
        return Task.forResult(null);
    }
}
