/*
 * Drives LogonActivity through its fields and button against the local server. logOn types a phone
 * and a password, clicks log-in and returns the screen. A successful logon shows as the screen
 * finishing; a refused one shows as a toast with the screen left open. The tests cover the saved
 * session and account, repeated wrong passwords, replies without the SNRetCode and SNRetMsg
 * headers, and empty fields that never reach the server.
 */
package com.mivaro.mobile.photo.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.errors.ErrorMessages;
import com.mivaro.mobile.photo.utils.DesCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest extends TestHost.WithServer {

    private LogonActivity logOn(String phone, String password) {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.edi_login_name)).setText(phone);
        ((EditText) logon.findViewById(R.id.edi_login_pwd)).setText(password);
        // The click only starts the logon, so callers wait for isFinishing or a toast before
        // reading the app's state.
        logon.findViewById(R.id.btn_login).performClick();
        return logon;
    }

    @Test
    public void logInSetsTheSessionAndRemembersTheAccount() throws Exception {
        String userId = server.addUser("13800000001", "secret123");
        LogonActivity logon = logOn("13800000001", "secret123");
        TestHost.waitFor(logon::isFinishing);
        assertEquals(userId, app.getSessionToken());
        assertEquals("13800000001", app.getUserAccount());
        assertEquals("13800000001", app.getSavedUsername());
        // The saved password is read back through DesCrypto.decrypt and must equal the typed one.
        assertEquals("secret123", DesCrypto.decrypt(app.getSavedPassword()));
        assertTrue(app.isRememberAccount());
    }

    @Test
    public void wrongPasswordsShowTheServerMessageAndTheRightOneStillLogsIn() throws Exception {
        String userId = server.addUser("13800000001", "secret123");
        // The expected toast is looked up through ErrorMessages, so the test follows the app's own
        // text for this key.
        String message = ErrorMessages.getInstance().getMessage("pan_loginopt_2000_e");
        // Each error reply must hand its connection back to the pool, or the third call waits.
        for (int i = 0; i < 2; i++) {
            // Reset each round, so the wait sees this attempt's toast and not the previous round's
            // identical one.
            ShadowToast.reset();
            LogonActivity logon = logOn("13800000001", "other123");
            TestHost.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(logon.isFinishing());
            assertFalse(app.isLoggedIn());
        }
        LogonActivity logon = logOn("13800000001", "secret123");
        // A third attempt that still logs in shows the two refused calls left nothing blocking
        // later requests.
        TestHost.waitFor(logon::isFinishing);
        assertEquals(userId, app.getSessionToken());
    }

    @Test
    public void aLogonReplyWithoutTheRetHeadersStillLogsIn() throws Exception {
        String userId = server.addUser("13800000001", "secret123");
        // From here the server's replies carry no SNRetCode or SNRetMsg header, so the logon has
        // to succeed on the reply body alone.
        server.leaveOutRetHeaders();
        LogonActivity logon = logOn("13800000001", "secret123");
        TestHost.waitFor(logon::isFinishing);
        assertEquals(userId, app.getSessionToken());
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        LogonActivity empty = logOn("13800000001", "");
        // An empty field only gets an animation on its view. No dialog appears, which the test
        // takes as no request being started.
        assertNotNull(empty.findViewById(R.id.edi_login_pwd).getAnimation());
        assertNull(ShadowDialog.getLatestDialog());
        empty = logOn("", "secret123");
        assertNotNull(empty.findViewById(R.id.edi_login_name).getAnimation());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
