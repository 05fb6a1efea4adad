/*
 * Wraps the TapTap login and Moment SDKs behind a lazily created singleton that holds one
 * Activity. initSDK stores the activity and sets up both SDKs with the international client id and
 * region. Login results are only logged, while Moment events are logged and then forwarded to an
 * optional listener. Open, SetPreferredLanguage and Logout pass straight through to the SDK
 * helpers.
 */
package com.fenvitra.platform.taptap;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;

public class DjTaptapSdk {
    private static final String TAG = "DjTaptapSdk";
    private interface TapRegion {
        String CN = "YOUR_CN_CLIENT_ID";
        String IO = "YOUR_IO_CLIENT_ID";
    }

    public interface OnTapMomentCallback {
        void onCallback(int code, String result);
    }

    
    private static DjTaptapSdk msInstance;


    private Activity mActivity;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DjTaptapSdk getInstance()
    {
        if (msInstance == null)
            msInstance = new DjTaptapSdk();
        return msInstance;
    }
    
    private DjTaptapSdk() {
    }

    public void initSDK(Activity activity)
    {
        // Both SDK init calls in _InitTaptap read this field, so it has to be assigned before that
        // call.
        mActivity = activity;
        // Always initialised for the international (IO) region
        _InitTaptap(false);
    }

    
    private OnTapMomentCallback mOnTapMomentCallback = null;
    /**
     * The single flag picks the client id, the login region and the Moment region flag together;
     * for example, false gives TapRegion.IO, RegionType.IO and false.
     */
    private void _InitTaptap(boolean isCnRegion)
    {
        final String clientId = isCnRegion ? TapRegion.CN : TapRegion.IO;


        // LoginSdkConfig
        RegionType regionType = isCnRegion ? RegionType.CN : RegionType.IO;
        TapLoginHelper.init(this.mActivity, clientId, new LoginSdkConfig(true, true, regionType));
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                Log.d(TAG, "TapTap authorization succeed");
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG, "TapTap authorization cancelled");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.e(TAG, "TapTap TapTap authorization failed. cause: " + error.getMessage());
            }
        });

        TapMoment.init(this.mActivity, clientId, isCnRegion);
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int eventId, String info) {
                Log.d(TAG, "TapTap onCallback: " + eventId + "," + info);
                // The listener field is read when each event arrives, so events that come before
                // SetTapMomentCallback are only logged.
                if(mOnTapMomentCallback != null)
                    mOnTapMomentCallback.onCallback(eventId, info);
            }
        });

    }
    
    public void SetTapMomentCallback(OnTapMomentCallback callback)
    {
        this.mOnTapMomentCallback = callback;
    }
    
    public void Open()
    {
        // The Moment view always opens in portrait orientation.
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
    }
    public void SetPreferredLanguage(int languageType)
    {
        // languageType is passed on unchanged, with no range check here.
        TapBootstrap.setPreferredLanguage(languageType);
    }

    public void Logout()
    {
        TapLoginHelper.logout();
    }
}
