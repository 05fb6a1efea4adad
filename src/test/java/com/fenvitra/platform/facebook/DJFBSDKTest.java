/*
 * Drives DJFBSDK's login through the login screen it starts for a result on DjMainActivity,
 * answering that screen by hand, and checks the JSON each login listener receives plus the token
 * and user id the SDK keeps. DJFBSDK is a singleton shared by every test, so @Before builds a
 * fresh main activity and logs out first. That keeps one test's sign-in from making another's
 * silent login succeed.
 */
package com.fenvitra.platform.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.fenvitra.bcm.DjMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DJFBSDKTest {

    /**
     * The answer expected for the user id "42" and token "T" that answerLoginScreen always sends;
     * the token appears as both msg and token.
     */
    private static final String SIGNED_IN = "{\"errcode\":0,\"msg\":\"T\",\"token\":\"T\",\"playerId\":\"42\",\"extraMsg\":\"\"}";

    private DjMainActivity activity;
    private final DJFBSDK sdk = DJFBSDK.getInstance();
    private String answer;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(DjMainActivity.class).setup().get();
        sdk.logout();
    }

    /** The login screen that login started answers with resultCode. */
    private void answerLoginScreen(int resultCode) {
        // getNext takes the screen off the queue, so each started screen is answered once. The
        // request-code check confirms the result goes to LoginManager's handler.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.REQUEST_CODE, screen.requestCode);
        Intent data = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42").putExtra(LoginManager.EXTRA_TOKEN, "T");
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }

    @Test
    public void loginShowsTheScreenAndSignsIn() {
        sdk.login(false, json -> answer = json);
        // peek leaves the screen queued so answerLoginScreen can still answer it.
        ShadowActivity.IntentForResult screen = shadowOf(activity).peekNextStartedActivityForResult();
        // The requested permissions must match in this order.
        assertEquals(Arrays.asList("email", "public_profile", "user_friends"), screen.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        answerLoginScreen(Activity.RESULT_OK);
        assertEquals(SIGNED_IN, answer);
        assertEquals("T", sdk.GetToken());
        assertEquals("42", sdk.GetUserId());
    }

    @Test
    public void silentLoginAnswersAtOnce() {
        sdk.login(true, json -> answer = json);
        // With no token, a silent login answers at once with errcode 1 and starts no screen.
        assertEquals("{\"errcode\":1,\"msg\":\"no CurrentAccessToken\",\"token\":\"no CurrentAccessToken\",\"playerId\":\"\",\"extraMsg\":\"\"}", answer);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        sdk.login(false, json -> answer = json);
        answerLoginScreen(Activity.RESULT_OK);
        answer = null;
        // After one sign-in, a silent login answers straight away with the same JSON.
        sdk.login(true, json -> answer = json);
        assertEquals(SIGNED_IN, answer);
    }

    @Test
    public void loginScreenCancelledOrFailed() {
        sdk.login(false, json -> answer = json);
        // RESULT_CANCELED (0) maps to onCancel, errcode 1.
        answerLoginScreen(Activity.RESULT_CANCELED);
        assertEquals("{\"errcode\":1,\"msg\":\"onCancel\",\"token\":\"onCancel\",\"playerId\":\"\",\"extraMsg\":\"\"}", answer);

        sdk.login(false, json -> answer = json);
        // Any other non-OK code, here RESULT_FIRST_USER (1), maps to onError, errcode 2.
        answerLoginScreen(Activity.RESULT_FIRST_USER);
        assertEquals("{\"errcode\":2,\"msg\":\"onError\",\"token\":\"onError\",\"playerId\":\"\",\"extraMsg\":\"\"}", answer);
    }

    @Test
    public void secondLoginReplacesTheWaitingListener() {
        final String[] first = new String[1];
        sdk.login(false, json -> first[0] = json);
        // Only the listener from the latest login hears the result; the first one is never called.
        sdk.login(false, json -> answer = json);
        answerLoginScreen(Activity.RESULT_OK);
        assertEquals(SIGNED_IN, answer);
        assertNull(first[0]);
    }

    @Test
    public void logoutClearsTheToken() {
        sdk.login(false, json -> answer = json);
        answerLoginScreen(Activity.RESULT_OK);
        sdk.logout();
        // After logout, token and user id read as empty strings, not null.
        assertEquals("", sdk.GetToken());
        assertEquals("", sdk.GetUserId());
    }
}
