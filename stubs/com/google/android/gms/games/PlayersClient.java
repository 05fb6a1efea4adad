// Stand-in for Play Games' players client (Play Games, a sign-in service, is not rebuilt): the
// current player is the signed-in account's, looked up on the main looper. While a test's call to
// setSignInRequired(true) holds, the lookup fails with SIGN_IN_REQUIRED, as for a lapsed sign-in.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class PlayersClient {

    private static boolean sSignInRequired = false;
    private final GoogleSignInAccount mAccount;

    PlayersClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public Task<Player> getCurrentPlayer() {
        final Task<Player> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sSignInRequired)
                    task.setResult(null, new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
                else
                    task.setResult(new Player(mAccount.getId(), mAccount.getDisplayName()), null);
            }
        });
        return task;
    }

    public static void setSignInRequired(boolean signInRequired) {
        sSignInRequired = signInRequired;
    }
}
