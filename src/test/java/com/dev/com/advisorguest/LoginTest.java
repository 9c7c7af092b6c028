/*
 * Tests the login flow under Robolectric against the server ServerTestBase starts: routing on
 * first start, saving a guest login, and the messages shown when the server refuses or cannot be
 * reached. ServerTestBase's logIn() fills in and submits the real form, and waitFor() idles the
 * main looper until OkHttp's answer has been handled. A successful login is checked in the three
 * places it leaves a mark: the shared preferences, the OkHttp client's cookie jar and the screen
 * MainActivity routes to afterwards.
 */
package com.dev.com.advisorguest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dev.com.advisorguest.Global.Global;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    /**
     * Reads the preferences file MainActivity uses, so the test sees exactly what a later start
     * would read.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartGoesToLoginAndBackThenLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing saved, MainActivity must hand over to LoginActivity and finish itself, so
        // Back from the login screen leaves the app.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestLoginIsSavedAndLaterStartsGoStraightToAnswers() throws Exception {
        final LoginActivity login = logIn(GUEST, "guest-pass");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The login answer carries selected_school.id and app_type; the test expects them stored
        // under "id" and "type".
        assertEquals("12", prefs().getString("id", ""));
        assertEquals("2", prefs().getString("type", ""));
        // The server's Set-Cookie has a Max-Age, which makes it persistent, so exactly one cookie
        // must match the server's address.
        assertEquals(1, Global.getInstance().getOkHttpClient().cookieJar()
                .loadForRequest(HttpUrl.parse(server.address())).size());
        // A fresh MainActivity must route to the answers screen and fill Global's user and app
        // type from what was saved.
        assertEquals(AwnserActivity.class.getName(), dispatch().getComponent().getClassName());
        assertEquals("12", Global.getInstance().getUser().getSelectedSchool().getId());
        assertEquals("2", Global.getInstance().getAppType());

        // A later start: MainActivity rebuilds the clients and the jar reloads the saved cookie.
        assertEquals(AwnserActivity.class.getName(), dispatch().getComponent().getClassName());
        // The email is remembered for the next login.
        assertEquals(GUEST, ((android.widget.EditText) org.robolectric.Robolectric
                .buildActivity(LoginActivity.class).setup().get().findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void wrongPasswordOrNoServerStaysOnTheFormWithAMessage() throws Exception {
        final LoginActivity login = logIn(GUEST, "nope");
        // The refusal is handled after an OkHttp call, so the test idles until any toast appears
        // before checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(login.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login saves nothing, so the next start still routes to the login screen.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), dispatch().getComponent().getClassName());

        // With the server stopped the same click fails at the network level, which must give
        // error_network instead of login_refused.
        server.stop();
        login.findViewById(R.id.login).performClick();
        // The wait is on the exact text, because the earlier login_refused toast stays the latest
        // until the new one is shown.
        waitFor(() -> login.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
