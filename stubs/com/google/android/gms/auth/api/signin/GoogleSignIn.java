// Stand-in for Google Sign-In (sign-in is a service that is not rebuilt): it makes sign-in clients
// and keeps the account that last signed in, for the whole process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleSignIn {

    private static GoogleSignInAccount sLastSignedInAccount = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.d("GoogleSignIn", "getClient: sign-in client for server client id " + options.mServerClientId + ", email " + options.mRequestEmail);
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }

    /**
     * Null signs the account out.
     */
    public static void setLastSignedInAccount(GoogleSignInAccount account) {
        sLastSignedInAccount = account;
    }
}
