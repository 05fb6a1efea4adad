/*
 * Wraps Facebook login for one host activity as a lazily created singleton. initSDK must run
 * first, because login, logout and onActivityResult use the activity and callback manager it
 * stores. login keeps one listener and, on the UI thread, either answers at once from a cached
 * access token or starts an interactive login. The outcome of that login returns through
 * onActivityResult to the registered callback. Every path ends in _onLoginResult, which builds a
 * JSON string and hands it to the stored listener once.
 */
package com.fenvitra.platform.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DJFBSDK {

    /**
     * Result codes written to the errcode key of the login JSON.
     */
    public static final int DJ_LOGIN_RESULT_OK       = 0;
    public static final int DJ_LOGIN_RESULT_CANCEL   = 1;
    public static final int DJ_LOGIN_RESULT_ERROR    = 2;
    
    /**
     * Receives one login outcome as a JSON string with errcode, msg, token, playerId and extraMsg
     * keys.
     */
    public interface OnLoginListener {
        public void onComplete (String jsonString);
    }
    
    private static DJFBSDK sdkInstance = null;
    private CallbackManager mCallbackMgr;
    private GraphRequest mFbGraphRequest;
    private Activity mActivity = null;
    private OnLoginListener mOnLoginListener = null;
    private ArrayList<String> mPermissions = new ArrayList<String> ();

    private DJFBSDK () {        
        mPermissions.add("email");
        mPermissions.add("public_profile");
        mPermissions.add("user_friends");
    }
    
    /**
     * Creates the single shared instance on first call; later calls return the same object.
     */
    public static DJFBSDK getInstance() {
        if (sdkInstance == null) {
            sdkInstance = new DJFBSDK ();
        }
        return sdkInstance;
    }
    
    public void initSDK (Activity activity) {
        // With a null activity nothing is set up, and the later calls that rely on these fields
        // are left without them.
        if (activity == null)
            return;
        
        mActivity = activity;
        mCallbackMgr = CallbackManager.Factory.create();
        mFbGraphRequest = new GraphRequest();
        // Prefers the installed Facebook app and falls back otherwise; the callback gets the
        // results that onActivityResult forwards to mCallbackMgr.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK).registerCallback(mCallbackMgr, new DJFBLoginCallback(mFbGraphRequest));
    }

    /**
     * Returns an empty string rather than null when no user is logged in.
     */
    public String GetUserId () {
        String ret = "";
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null)
            ret = accessToken.getUserId();
        return ret;
    }
    
    public String GetToken () {
        String ret = "";
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null)
            ret = accessToken.getToken();
        return ret;
    }
    
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // This forwarding is how an interactive login's outcome reaches DJFBLoginCallback.
        mCallbackMgr.onActivityResult(requestCode, resultCode, data);
    }
    
    private void _onLoginResult (int errcode, final String msg, final String token, final String playerId, final String extraMsg) {
        // On success both "msg" and "token" carry the token, otherwise the message
        final String _msg       = errcode == DJ_LOGIN_RESULT_OK ? token      : msg;
        // On failure playerId and extraMsg are blanked; for example a cancel yields errcode 1, the
        // cancel message in both msg and token, and empty playerId and extraMsg.
        final String _playerId  = errcode == DJ_LOGIN_RESULT_OK ? playerId   : "";
        final String _extraMsg  = errcode == DJ_LOGIN_RESULT_OK ? extraMsg   : "";
        
        if (mOnLoginListener != null) {
            // The listener is cleared before it is called, so each login call gets at most one
            // reply, and outcomes arriving with no pending listener are dropped.
            OnLoginListener callback = mOnLoginListener;
            mOnLoginListener = null;

            JSONObject json = new JSONObject();
            try {
                json.put("errcode", errcode);
                json.put("msg", _msg);
                json.put("token", _msg);
                json.put("playerId", _playerId);
                json.put("extraMsg", _extraMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = json.toString();
            Log.e("JSBridge", "errcode: " + errcode + ", playerId: " + _playerId);
            
            callback.onComplete(jsonStr);
        }
    }

    public void login(boolean silent, OnLoginListener listener) {
        // A second login before the first finishes replaces the listener, so only the latest
        // caller is answered.
        mOnLoginListener = listener;
        
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing token answers at once with no dialog; a silent call without a token
                // reports a cancel instead of showing the login screen.
                if (AccessToken.getCurrentAccessToken() != null) {
                    _onLoginResult(DJ_LOGIN_RESULT_OK, "", GetToken (), GetUserId(), "");
                } else {
                    if (silent) {
                        _onLoginResult(DJ_LOGIN_RESULT_CANCEL, "no CurrentAccessToken", "", "", "");
                    } else
                        LoginManager.getInstance().logInWithReadPermissions(mActivity, mPermissions);
                }
            }
        });
    }
    
    public void logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }
    
    /**
     * Sets the shared graph request to GET /me/friends with id, name, email and friends fields,
     * and maps each login outcome to _onLoginResult.
     */
    private class DJFBLoginCallback implements FacebookCallback<LoginResult> {
        private GraphRequest mRequest;
        
        DJFBLoginCallback(GraphRequest request) {
            mRequest = request;
            mRequest.setGraphPath("/me/friends");

            Bundle params = new Bundle();
            params.putString("fields", "id,name,email,friends");

            mRequest.setParameters(params);
            mRequest.setHttpMethod(HttpMethod.GET);
        }
        
        @Override
        public void onSuccess(LoginResult loginResult) {
            int code = DJ_LOGIN_RESULT_ERROR;
            String id = "";
            String token = "";
            
            if (loginResult == null) {
                Log.e("facebookLogin", "LoginResult is null!");
            } else {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    id = accessToken.getUserId();
                    token = accessToken.getToken();
                    // A null user id or token becomes an empty string, so the JSON never holds
                    // null for them.
                    if (id == null) {
                        id = "";
                    }
                    
                    if (token == null) {
                        token = "";
                    }
                    code = DJ_LOGIN_RESULT_OK;
                } else {
                    Log.e("facebookLogin", "AccessToken is null!");
                }
            }
            
            _onLoginResult(DJ_LOGIN_RESULT_OK, "", token, id, "");
            Log.d("facebookLogin", "code: " + code + ", id: " + id);
        }
        
        @Override
        public void onCancel() {
            // Cancel and error pass a fixed message, which ends up in both msg and token of the
            // JSON.
            _onLoginResult(DJ_LOGIN_RESULT_CANCEL, "onCancel", "", "", "");
            System.out.println("facebookLogin onCancel");
        }
        
        @Override
        public void onError(FacebookException error) {
            _onLoginResult(DJ_LOGIN_RESULT_ERROR, "onError", "", "", "");
            Log.e("facebookLogin", "e: " + error);
            System.out.println("facebookLogin onError: " + error);
        }
    }
}
