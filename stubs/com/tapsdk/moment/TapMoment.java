// Stand-in for TapTap's Moment (a community screen of TapTap's own app, not rebuilt): open() logs
// the orientation asked for and reports CALLBACK_CODE_OPENED, with info naming that orientation,
// to the callback.
package com.tapsdk.moment;

import android.app.Activity;
import android.util.Log;

public class TapMoment {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int CALLBACK_CODE_OPENED = 20000;
    private static final String TAG = "TapMoment";

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    private static TapMomentCallback sCallback = null;

    public static void init(Activity activity, String clientId, boolean isCnRegion) {
        Log.d(TAG, "init client id " + clientId + ", region " + (isCnRegion ? "CN" : "IO"));
    }

    public static void setCallback(TapMomentCallback callback) {
        sCallback = callback;
    }

    public static void open(int orientation) {
        String info = orientation == ORIENTATION_PORTRAIT ? "portrait" : "landscape";
        Log.d(TAG, "open " + info);
        if (sCallback != null)
            sCallback.onCallback(CALLBACK_CODE_OPENED, "opened in " + info);
    }
}
