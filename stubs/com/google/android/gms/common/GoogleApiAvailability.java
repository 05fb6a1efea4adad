// Stand-in for Google Play services' availability check (Play services, a sign-in service, is not
// rebuilt): it reads the Play services package that the device has installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    /** Lowest Play services version code that this app's calls work with. */
    public static final int MIN_VERSION_CODE = 12451000;

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (!info.applicationInfo.enabled)
            return ConnectionResult.SERVICE_DISABLED;
        if (info.getLongVersionCode() < MIN_VERSION_CODE)
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        return ConnectionResult.SUCCESS;
    }

    /**
     * Null for a status that the user cannot resolve.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_INVALID:
                message = "Install Google Play services to use this app.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Update Google Play services to use this app.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "Enable Google Play services to use this app.";
                break;
            default:
                return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
