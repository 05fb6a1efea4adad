/*
 * Lazily created singleton that owns one Google Play user helper and one purchase helper, passes
 * both the host activity in initSDK and exposes them through getters. checkGooglePlayServices
 * reports whether Play services are usable and shows an error dialog for some failures.
 * onHostActivityResult passes activity results to the user helper and returns whether it took
 * them.
 */
package com.fenvitra.platform.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.fenvitra.platform.google.purchase.GooglePlayPurchase;
import com.fenvitra.platform.google.user.GooglePlayUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DjGooglePlaySDK {

	private static final String TAG = DjGooglePlaySDK.class.getSimpleName();

	private static DjGooglePlaySDK msInstance = null;

	private Activity mActivity;
	private final GooglePlayUser mUser = new GooglePlayUser();
	private final GooglePlayPurchase mPurchase = new GooglePlayPurchase();

	private DjGooglePlaySDK() {
	}

	public static DjGooglePlaySDK getInstance() {
		if (msInstance == null) {
			msInstance = new DjGooglePlaySDK();
		}
		return msInstance;
	}

	public GooglePlayUser getUser() {
		return mUser;
	}

	public GooglePlayPurchase getPurchase() {
		return mPurchase;
	}

	/**
	 * Must run before checkGooglePlayServices, which uses mActivity for its availability check and
	 * for the error dialog.
	 */
	public void initSDK(Activity activity) {
		mActivity = activity;

		mUser.initPlugin(mActivity);
		mPurchase.initPlugin(mActivity);
	}

	public boolean checkGooglePlayServices() {
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
		Log.e(TAG, "GoogleApiAvailability code = " + status);
		if (status == ConnectionResult.SUCCESS) {
			return true;
		}

		// No error dialog when the services are missing, disabled or invalid
		if (status != ConnectionResult.SERVICE_MISSING
				&& status != ConnectionResult.SERVICE_DISABLED
				&& status != ConnectionResult.SERVICE_INVALID) {
			Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(mActivity, status, -1);
			if (dialog != null) {
				dialog.show();
			}
		}
		
		// Any status other than SUCCESS returns false, whether or not a dialog was shown.
		return false;
	}

	public boolean onHostActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("WQSG", "onActivityResult: " + requestCode + " : " + resultCode);
		// Only the user helper is asked; the purchase helper gets no activity results here.
		if (mUser.onHostActivityResult(requestCode, resultCode, data)) {
			return true;
		}
		return false;
	}

}
