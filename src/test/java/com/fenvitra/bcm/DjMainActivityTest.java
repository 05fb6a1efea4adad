/*
 * Checks the app's start path and activity-result routing under Robolectric. The launcher intent
 * must resolve to DjPandoraEntry, which starts DjMainActivity and finishes itself. Building
 * DjMainActivity must then leave the exact log lines listed, one or more per SDK. A second test
 * feeds results into DjMainActivity: the Google sign-in result and request code 0x10002 must reach
 * GooglePlayUser's login listener, and other codes must reach the Facebook CallbackManager.
 */
package com.fenvitra.bcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvitra.platform.google.DjGooglePlaySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DjMainActivityTest {

	/**
	 * Passes when at least one entry logged under tag has exactly msg, so the order of entries and
	 * repeats don't matter; the failure message names the missing tag and text.
	 */
	private static void assertLogged(String tag, String msg) {
		boolean found = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			found |= item.msg.equals(msg);
		assertTrue(tag + ": " + msg, found);
	}

	@Test
	public void launcherStartsMainActivityThatSetsUpEverySdk() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvitra.bcm");
		assertEquals(DjPandoraEntry.class.getName(), launch.getComponent().getClassName());
		// setup() runs the entry through its lifecycle, and by then it must have started the next
		// activity.
		DjPandoraEntry entry = Robolectric.buildActivity(DjPandoraEntry.class, launch).setup().get();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(DjMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		// Uses the entry's own next intent, so DjMainActivity starts as it would after the
		// hand-off.
		Robolectric.buildActivity(DjMainActivity.class, next).setup();
		// Matches are exact, so any change to a logged config string breaks these asserts.
		assertLogged("TapLoginHelper", "init client id YOUR_IO_CLIENT_ID, LoginSdkConfig(true, true, region IO)");
		assertLogged("TapLoginHelper", "registerLoginCallback");
		assertLogged("TapMoment", "init client id YOUR_IO_CLIENT_ID, region IO");
		assertLogged("GoogleSignIn", "getClient: sign-in client for server client id YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com, email true");
		// The billing client logs this line from a task posted to the main looper, so that task
		// must have run by the time setup returns.
		assertLogged("BillingClient", "startConnection: billing connection set up");
		assertLogged("LoginManager", "setLoginBehavior NATIVE_WITH_FALLBACK");
		assertLogged("LoginManager", "registerCallback: login callback registered");
	}

	@Test
	public void googleResultsEndInGooglePlayUserAndOthersReachFacebook() {
		DjMainActivity activity = Robolectric.buildActivity(DjMainActivity.class).setup().get();
		final String[] answer = new String[1];
		// Starts from a signed-out user so that login(false) opens the sign-in screen.
		DjGooglePlaySDK.getInstance().getUser().logout(null);
		DjGooglePlaySDK.getInstance().getUser().login(false, json -> answer[0] = json);
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled sign-in screen must answer the listener with errcode 1.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertTrue(answer[0].contains("\"errcode\":1"));

		DjGooglePlaySDK.getInstance().getUser().login(false, json -> answer[0] = json);
		// 0x10002 is 65538, and the listener's message quotes it, so this code is handled as a
		// Google result and CallbackManager logs nothing.
		activity.onActivityResult(0x10002, Activity.RESULT_OK, null);
		assertTrue(answer[0].contains("\"msg\":\"requestCode == 65538\""));
		assertTrue(ShadowLog.getLogsForTag("CallbackManager").isEmpty());

		activity.onActivityResult(1234, Activity.RESULT_OK, null);
		// Any other code, here 1234, reaches CallbackManager; -1 is RESULT_OK.
		assertEquals("onActivityResult 1234, -1", ShadowLog.getLogsForTag("CallbackManager").get(0).msg);
	}
}
