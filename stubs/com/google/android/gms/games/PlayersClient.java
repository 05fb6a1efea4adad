// Stand-in for Play Games' players client (Play Games, a sign-in service, is not rebuilt): the
// current player is the signed-in account's, looked up on the main looper.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {

    private final GoogleSignInAccount mAccount;

    PlayersClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public Task<Player> getCurrentPlayer() {
        final Task<Player> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.setResult(new Player(mAccount.getId(), mAccount.getDisplayName()), null);
            }
        });
        return task;
    }
}
