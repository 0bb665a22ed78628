/*
 * Checks the log-off entry in settings. Whether the server still accepts the session or has
 * already ended it, tapping log off must clear the app's logged-in state and open logon. The logon
 * screen is started asynchronously, so logOff polls for the started activity before taking it.
 */
package com.mivaro.mobile.photo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.user.LogonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends TestHost.WithServer {

    @Before
    public void setUp() throws Exception {
        logInNewUser("13800000001", "secret123");
    }

    /** Taps log off in the settings and returns the screen it opens. */
    private Intent logOff() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logoff).performClick();
        // Peeking leaves the intent queued, so the get below can still return it.
        TestHost.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogon() throws Exception {
        assertEquals(LogonActivity.class.getName(), logOff().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
        // An explicit log off also drops the remember-account flag; the ended-session case below
        // checks only the login state.
        assertFalse(app.isRememberAccount());
    }

    @Test
    public void anEndedSessionIsClearedAndLogonOpens() throws Exception {
        server.endSessions();
        assertEquals(LogonActivity.class.getName(), logOff().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
    }
}
