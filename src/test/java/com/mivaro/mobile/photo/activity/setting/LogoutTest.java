package com.mivaro.mobile.photo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.stub.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private LocalServer server;
    private CloudPhotosApp app;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        app = (CloudPhotosApp) RuntimeEnvironment.getApplication();
        server.addUser("13800000001", "secret123");
        TestHost.logIn("13800000001", "secret123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps log off in the settings and returns the screen it opens. */
    private Intent logOff() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logoff).performClick();
        TestHost.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogon() throws Exception {
        assertEquals(LogonActivity.class.getName(), logOff().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
        assertFalse(app.isRememberAccount());
    }

    @Test
    public void anEndedSessionIsClearedAndLogonOpens() throws Exception {
        server.endSessions();
        assertEquals(LogonActivity.class.getName(), logOff().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
    }
}
