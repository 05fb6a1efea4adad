/*
 * Checks that DjTaptapSdk forwards TapMoment events to the callback set by SetTapMomentCallback,
 * and that it only logs them when that callback is null. It also checks that the preferred
 * language and logout reach the SDK's log. The main activity is built before each test so the SDK
 * is set up.
 */
package com.fenvitra.platform.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvitra.bcm.DjMainActivity;
import com.tapsdk.moment.TapMoment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DjTaptapSdkTest {

    private final DjTaptapSdk sdk = DjTaptapSdk.getInstance();

    @Before
    public void startApp() {
        Robolectric.buildActivity(DjMainActivity.class).setup();
    }

    private static String lastLog(String tag) {
        // Text of the newest entry under tag; throws if nothing was logged under it.
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    @Test
    public void openForwardsTheMomentEventsToTheCallback() {
        final ArrayList<String> events = new ArrayList<>();
        sdk.SetTapMomentCallback((code, result) -> events.add(code + " " + result));
        sdk.Open();
        assertEquals(1, events.size());
        // One Open gives exactly one event, carrying the opened code and its text.
        assertEquals(TapMoment.CALLBACK_CODE_OPENED + " opened in portrait", events.get(0));

        sdk.SetTapMomentCallback(null);
        sdk.Open();
        // With the callback null, no event is added and the SDK logs it instead.
        assertEquals(1, events.size());
        assertTrue(lastLog("DjTaptapSdk").startsWith("TapTap onCallback: " + TapMoment.CALLBACK_CODE_OPENED));
    }

    @Test
    public void preferredLanguageReachesTheSdk() {
        sdk.SetPreferredLanguage(3);
        // The language value reaches the SDK unchanged.
        assertEquals("setPreferredLanguage 3", lastLog("TapBootstrap"));
    }

    @Test
    public void logoutSignsOut() {
        sdk.Logout();
        assertEquals("logout: user signed out", lastLog("TapLoginHelper"));
    }
}
