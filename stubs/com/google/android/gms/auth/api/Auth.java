// Stand-in for Google Sign-In's entry point (sign-in is a service that is not rebuilt): it reads
// the sign-in screen's result, as GoogleSignInClient's extras describe it.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /**
         * A result with no account id is a failure with its status extras; a signed-in account
         * becomes the last signed-in one.
         */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null)
                data = new Intent();
            String id = data.getStringExtra(GoogleSignInClient.EXTRA_ID);
            if (id == null) {
                int statusCode = data.getIntExtra(GoogleSignInClient.EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_FAILED);
                return new GoogleSignInResult(null, new Status(statusCode, data.getStringExtra(GoogleSignInClient.EXTRA_STATUS_MESSAGE)));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL),
                    data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN), id, data.getStringExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME));
            GoogleSignIn.setLastSignedInAccount(account);
            return new GoogleSignInResult(account, new Status(0, null));
        }
    }
}
