// Stand-in for TapTap's login (a sign-in service, not rebuilt): it keeps and logs what it is
// handed; logout() signs the user out.
package com.taptap.sdk;

import android.app.Activity;
import android.util.Log;

public class TapLoginHelper {

    private static final String TAG = "TapLoginHelper";

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static TapLoginResultCallback sCallback = null;

    public static void init(Activity activity, String clientId, LoginSdkConfig config) {
        Log.d(TAG, "init client id " + clientId + ", " + config);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        sCallback = callback;
        Log.d(TAG, "registerLoginCallback");
    }

    public static void logout() {
        Log.d(TAG, "logout: user signed out");
    }
}
