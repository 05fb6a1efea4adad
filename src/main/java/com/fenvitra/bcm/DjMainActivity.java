/*
 * Main activity that sets up three platform SDK singletons with itself once the superclass has
 * run, and passes activity results on to them.
 */
package com.fenvitra.bcm;

import android.content.Intent;
import android.os.Bundle;

import com.fenvitra.platform.facebook.DJFBSDK;
import com.fenvitra.platform.google.DjGooglePlaySDK;
import com.fenvitra.platform.taptap.DjTaptapSdk;

import io.dcloud.PandoraEntryActivity;

public class DjMainActivity extends PandoraEntryActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DjTaptapSdk.getInstance().initSDK(DjMainActivity.this);
		DjGooglePlaySDK.getInstance().initSDK(DjMainActivity.this);
		DJFBSDK.getInstance().initSDK(DjMainActivity.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A true return means the Google Play user helper took the result, so neither the
		// superclass nor Facebook sees it.
		if (DjGooglePlaySDK.getInstance().onHostActivityResult(requestCode, resultCode, data))
			return;
		super.onActivityResult(requestCode, resultCode, data);
		DJFBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
