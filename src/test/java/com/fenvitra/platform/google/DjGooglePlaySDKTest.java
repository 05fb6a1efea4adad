/*
 * Checks that checkGooglePlayServices returns false with no dialog when the Play services package
 * is absent. It also returns false and shows a dialog when that package is one version below
 * GoogleApiAvailability.MIN_VERSION_CODE. It returns true once the package reaches
 * MIN_VERSION_CODE.
 */
package com.fenvitra.platform.google;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fenvitra.bcm.DjMainActivity;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DjGooglePlaySDKTest {

	@Test
	public void checkGooglePlayServicesShowsTheDialogOnlyForAnUpdate() {
		// The main activity is built first because the SDK runs inside it.
		DjMainActivity activity = Robolectric.buildActivity(DjMainActivity.class).setup().get();
		DjGooglePlaySDK sdk = DjGooglePlaySDK.getInstance();
		assertFalse(sdk.checkGooglePlayServices());
		assertNull(ShadowDialog.getLatestDialog());

		PackageInfo services = new PackageInfo();
		services.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
		services.applicationInfo = new ApplicationInfo();
		services.applicationInfo.packageName = services.packageName;
		// One below the minimum counts as needing an update, the only case that shows the dialog.
		services.setLongVersionCode(GoogleApiAvailability.MIN_VERSION_CODE - 1);
		shadowOf(activity.getPackageManager()).installPackage(services);
		assertFalse(sdk.checkGooglePlayServices());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Exactly MIN_VERSION_CODE counts as current.
		services.setLongVersionCode(GoogleApiAvailability.MIN_VERSION_CODE);
		shadowOf(activity.getPackageManager()).installPackage(services);
		assertTrue(sdk.checkGooglePlayServices());
	}
}
