/*
 * Tests GooglePlayUser's login and logout. login(false) opens a sign-in screen on DjMainActivity,
 * which the test answers with chosen result codes and extras. The test then checks the JSON the
 * listener gets. Silent logins reuse the cached account, and a static PlayersClient switch decides
 * whether the player lookup demands sign-in. Because the user is a shared singleton and the switch
 * is static, @Before clears the switch, builds the activity and logs out before every test.
 */
package com.fenvitra.platform.google.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenvitra.bcm.DjMainActivity;
import com.fenvitra.platform.google.DjGooglePlaySDK;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.PlayersClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayUserTest {

    /**
     * Expected answer for signIn's extras. extraMsg is a JSON string inside JSON, so its quotes
     * are escaped twice, and name is empty.
     */
    private static final String SIGNED_IN = "{\"errcode\":0,\"msg\":\"\",\"token\":\"id-token\",\"playerId\":\"g42\",\"extraMsg\":"
            + "\"{\\\"display_name\\\":\\\"Ann\\\",\\\"name\\\":\\\"\\\",\\\"email\\\":\\\"ann@example.com\\\"}\"}";

    private DjMainActivity activity;
    private final GooglePlayUser user = DjGooglePlaySDK.getInstance().getUser();
    private String answer;

    @Before
    public void startApp() {
        // Static, so a true left by an earlier test would otherwise leak in.
        PlayersClient.setSignInRequired(false);
        activity = Robolectric.buildActivity(DjMainActivity.class).setup().get();
        user.logout(null);
        // Logout's posted work must finish before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-in screen that login started answers with resultCode and data. */
    private void answerSignIn(int resultCode, Intent data) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen is expected under request code 9998 with the sign-in action.
        assertEquals(9998, screen.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        // Handling the result posts work to the main looper, so the answer arrives only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn() {
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInClient.EXTRA_ID, "g42")
                .putExtra(GoogleSignInClient.EXTRA_ID_TOKEN, "id-token").putExtra(GoogleSignInClient.EXTRA_EMAIL, "ann@example.com")
                .putExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME, "Ann"));
    }

    @Test
    public void loginThroughTheScreenThenSilentlyFromTheCache() {
        user.login(false, json -> answer = json);
        signIn();
        assertEquals(SIGNED_IN, answer);

        answer = null;
        // The cached account answers this silent login and no screen is started.
        user.login(true, json -> answer = json);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SIGNED_IN, answer);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loginFailures() {
        user.login(true, json -> answer = json);
        // With no cached account, silent login fails at once with errcode 1.
        assertEquals("{\"errcode\":1,\"msg\":\"no LastSignedIn\",\"token\":\"\",\"playerId\":\"\",\"extraMsg\":\"\"}", answer);

        user.login(false, json -> answer = json);
        answerSignIn(Activity.RESULT_CANCELED, null);
        // A cancelled screen gives errcode 1.
        assertTrue(answer, answer.startsWith("{\"errcode\":1,"));

        user.login(false, json -> answer = json);
        answerSignIn(10002, null);
        // resultCode 10002 gives errcode 2 and is named RESULT_SIGN_IN_FAILED in the answer.
        assertTrue(answer, answer.startsWith("{\"errcode\":2,") && answer.contains("RESULT_SIGN_IN_FAILED"));

        user.login(false, json -> answer = json);
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInClient.EXTRA_STATUS_CODE, 12501)
                .putExtra(GoogleSignInClient.EXTRA_STATUS_MESSAGE, "closed"));
        // Even RESULT_OK fails with errcode 2 when the data carries a status code, and the answer
        // quotes both the code and the message.
        assertTrue(answer, answer.startsWith("{\"errcode\":2,") && answer.contains("statusCode: 12501") && answer.contains("statusMsg: closed"));
    }

    @Test
    public void cachedAccountWhoseLookupNeedsSignInFallsBackToTheScreen() {
        user.login(false, json -> answer = json);
        signIn();
        // The account stays cached, but now the player lookup demands sign-in.
        PlayersClient.setSignInRequired(true);
        // A few main-looper tasks only: a login that keeps looking the player up never idles.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        answer = null;
        user.login(true, json -> answer = json);
        // Runs at most 10 tasks, because idle() would never return while the login keeps retrying.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue(answer, answer.startsWith("{\"errcode\":1,"));

        user.login(false, json -> answer = json);
        for (int i = 0; i < 10 && !looper.isIdle(); i++) looper.runOneTask();
        // The switch is cleared before answering, so this sign-in completes normally.
        PlayersClient.setSignInRequired(false);
        signIn();
        assertEquals(SIGNED_IN, answer);
    }

    @Test
    public void secondLoginWhileOneWaitsIsRefused() {
        final String[] second = new String[1];
        user.login(false, json -> answer = json);
        user.login(false, json -> second[0] = json);
        // A login while another waits is refused at once with errcode 2, and the waiting one keeps
        // its listener.
        assertEquals("{\"errcode\":2,\"msg\":\"mLoginListener != null\",\"token\":\"\",\"playerId\":\"\",\"extraMsg\":\"\"}", second[0]);
        assertNull(answer);
        signIn();
        assertEquals(SIGNED_IN, answer);
    }

    @Test
    public void logoutForgetsTheAccount() {
        user.login(false, json -> answer = json);
        signIn();
        final boolean[] loggedOut = new boolean[1];
        user.logout(() -> loggedOut[0] = true);
        // The logout callback runs only from a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loggedOut[0]);
        user.login(true, json -> answer = json);
        assertTrue(answer, answer.startsWith("{\"errcode\":1,\"msg\":\"no LastSignedIn\""));
    }
}
