/*
 * Runs Google sign-in together with Play Games for a host activity and reports each login as one
 * JSON string. login first tries the cached account, and with one it fetches the current player.
 * Without one, a silent login ends as a cancel and an interactive login starts the sign-in
 * activity, whose result the host must pass to onHostActivityResult. The single pending listener
 * is kept in mLoginListener, and _onLoginResult clears it before calling back, so each login gets
 * at most one answer and a second login made while one is pending is rejected at once.
 */
package com.fenvitra.platform.google.user;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayUser {

    /**
     * These values go into the errcode field of the login JSON.
     */
    public static final int DJ_LOGIN_RESULT_OK = 0;
    public static final int DJ_LOGIN_RESULT_CANCEL = 1;
    public static final int DJ_LOGIN_RESULT_ERROR = 2;
    private static final String TAG = GooglePlayUser.class.getSimpleName();

    private Activity mActivity;
    private GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Request code passed to startActivityForResult and matched again in onHostActivityResult.
     */
    private static final int RC_SIGN_IN = 9998;
    /**
     * Non-null exactly while a login is waiting for its result.
     */
    private OnDjLoginListener mLoginListener = null;

    public interface OnDjLoginListener {
        void onComplete(String json);
    }
    public interface OnDjLogoutListener {
        void onComplete();
    }

    public void initPlugin(Activity activity) {
        mActivity = activity;
        // Starts from the games sign-in defaults and also asks for an id token and email, which
        // _handleGoogleAccount reads from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Returns true only for the two request codes handled here.
     */
    public boolean onHostActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == RC_SIGN_IN) {
            _OnLoginActivityResult(resultCode,data);
            return true;
        } else if(requestCode==0x10002) {
            String msg = "requestCode == " + 0x10002;
            _onLoginResult(DJ_LOGIN_RESULT_CANCEL, msg, "", "", "");
            return true;
        }
        return false;
    }

    private void _OnLoginActivityResult(int resultCode, Intent data) {
        // Result codes other than RESULT_OK and RESULT_CANCELED are reported as errors.
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reads the sign-in result from the intent.
            _handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            String msg = "Login user cancel! errCode: " + resultCode + ", errMsg: RESULT_CANCELED";
            Log.e(TAG, "_OnLoginActivityResult: RESULT_CANCELED");
            _onLoginResult(DJ_LOGIN_RESULT_CANCEL, msg, "", "", "");
        } else {
            String msg = "";
            switch (resultCode) {
                case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                    msg = "Login failed! errCode: " + resultCode + ", errMsg: RESULT_SIGN_IN_FAILED";
                    break;
                case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                    msg = "Login failed! errCode: " + resultCode + ", errMsg: RESULT_APP_MISCONFIGURED";
                    break;
                default:
                    msg = "Login failed! errCode: " + resultCode + ", errMsg: UNKNOWN_LOGIN_ERROR";
                    break;
            }
            Log.e(TAG, "_OnLoginActivityResult: " + resultCode);
            _onLoginResult(DJ_LOGIN_RESULT_ERROR, msg, "", "", "");
        }
    }

    public void login(boolean silent, OnDjLoginListener listener) {
        Log.e(TAG,"login() execute!!");
        // The rejected call gets an error through its own listener and leaves the pending login
        // untouched.
        if(mLoginListener!=null) {
            String err = "mLoginListener != null";
            _onLoginResultTo(listener,DJ_LOGIN_RESULT_ERROR, err, "", "", "");
            return;
        }
        mLoginListener = listener;

        // A cached account skips the sign-in screen for both silent and interactive calls.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            _handleGoogleAccount(silent, account);
        } else {
            if(silent) {
                String err = "no LastSignedIn";
                _onLoginResult(DJ_LOGIN_RESULT_CANCEL, err, "", "", "");
            } else {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }
    }

    /**
     * Does not touch a pending login; listener may be null.
     */
    public void logout(OnDjLogoutListener listener) {
        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(listener!=null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Does nothing when no login is pending, so late or repeated results are dropped.
     */
    private void _onLoginResult(int errcode, String err, String token, String playerId, String extraMsg) {
        if(mLoginListener == null) {
            return;
        }
        OnDjLoginListener listener = mLoginListener;
        // Cleared before the callback, so the listener can start a new login from inside
        // onComplete.
        mLoginListener = null;
        _onLoginResultTo(listener, errcode,err,token,playerId,extraMsg);
    }
    private void _onLoginResultTo(OnDjLoginListener listener, int errcode, String err, String token, String playerId, String extraMsg) {
        // Any non-OK code blanks playerId and extraMsg; a cancel gives
        // {"errcode":1,"msg":...,"token":"","playerId":"","extraMsg":""}.
        if(errcode != DJ_LOGIN_RESULT_OK) {
            playerId = "";
            extraMsg = "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("errcode", errcode);
            json.put("msg", err);
            json.put("token", token);
            json.put("playerId", playerId);
            json.put("extraMsg", extraMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the listener still gets whatever fields were added.
        listener.onComplete(json.toString());
    }

    private void _handleGooglePlayerInfo(Player player, String idToken, String email) {
        String display_name = player.getDisplayName();
        String playerId = player.getPlayerId();
        //其他还有一些获取不到

        JSONObject json = new JSONObject();
        try {
            json.put("display_name", display_name);
            // name is sent as an empty string.
            json.put("name", "");
            json.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // extraMsg carries this nested object as a string, so a reader parses it a second time.
        _onLoginResult(DJ_LOGIN_RESULT_OK, "", idToken, playerId, json.toString());
    }

    private void _handleGoogleAccount(boolean silent,GoogleSignInAccount account) {
        final String email = account.getEmail();
        final String idToken = account.getIdToken();
        PlayersClient playersClient = Games.getPlayersClient(mActivity,account);
        Task<Player> playerTask = playersClient.getCurrentPlayer();
        // A task that has already succeeded is used directly; otherwise the result arrives on a
        // listener bound to mActivity.
        if(playerTask.isSuccessful()) {
            _handleGooglePlayerInfo(playerTask.getResult(), idToken, email);
        } else {
            playerTask.addOnCompleteListener(mActivity, new OnCompleteListener<Player>() {
                @Override
                public void onComplete(Task<Player> task) {
                    try {
                        Player player = task.getResult(ApiException.class);
                        _handleGooglePlayerInfo(player, idToken, email);
                    } catch (ApiException apiException) {
                        int statusCode = apiException.getStatusCode();
                        if(statusCode == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                            // The account needs a new sign-in, so the pending login goes on as one
                            // without a cached account: silent ends as cancel, else the sign-in UI.
                            if(silent) {
                                String err = "Login cancel! GoogleSignInStatusCodes: " + statusCode;
                                _onLoginResult(DJ_LOGIN_RESULT_CANCEL, err, "", "", "");
                            } else {
                                // mLoginListener stays set, so the result arriving in
                                // onHostActivityResult completes this same login.
                                mActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
                            }
                        } else {
                            String err = "Login failed! GoogleSignInStatusCodes: " + apiException.getStatusCode();
                            _onLoginResult(DJ_LOGIN_RESULT_ERROR, err, "", "", "");
                        }
                    }
                }
            });
        }
    }

    private void _handleSignInResult(GoogleSignInResult result) {
        // The status code and message of the failed result are joined into the error text.
        if (!result.isSuccess()) {
            String err = "Login failed! GoogleSignInResult statusCode: " + result.getStatus().getStatusCode() + "GoogleSignInResult statusMsg: " + result.getStatus().getStatusMessage();
            _onLoginResult(DJ_LOGIN_RESULT_ERROR, err, "", "", "");
            return;
        }
        GoogleSignInAccount account = result.getSignInAccount();
        if(account == null) {
            String err = "Login failed! Got GoogleSignInAccount null.";
            _onLoginResult(DJ_LOGIN_RESULT_ERROR, err, "", "", "");
            return;
        }
        // Treated as non-silent, so SIGN_IN_REQUIRED at the player step reopens the sign-in screen
        // instead of cancelling.
        _handleGoogleAccount(false, account);
    }
}
