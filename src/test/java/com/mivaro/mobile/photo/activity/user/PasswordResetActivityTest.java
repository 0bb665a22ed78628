/*
 * Covers the forgotten-password flow. setUp registers one account. askCode opens
 * PasswordResetActivity through the logon screen's link and asks a code for a phone. confirm types
 * the phone, the new password twice and a code, then submits. The server keeps the last code per
 * phone, so tests read it with server.code and send either it or a different one. A reset shows as
 * the screen finishing; a refusal as a toast, with the screen still open.
 */
package com.mivaro.mobile.photo.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.errors.ErrorMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest extends TestHost.WithServer {

    @Before
    public void setUp() throws Exception {
        server.addUser("13800000001", "secret123");
    }

    private static void type(PasswordResetActivity reset, int id, String text) {
        ((EditText) reset.findViewById(id)).setText(text);
    }

    /** Opens the reset screen from the logon screen's link and gets a code for this phone. */
    private PasswordResetActivity askCode(String phone) throws InterruptedException {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        // Going through the link checks that it starts PasswordResetActivity. The started intent
        // is then built into the screen.
        logon.findViewById(R.id.btn_forget_pwd).performClick();
        Intent open = shadowOf(logon).getNextStartedActivity();
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, open).setup().get();
        type(reset, R.id.edit_phoneNum, phone);
        reset.findViewById(R.id.btn_get_checkcode).performClick();
        // askCode returns only once the screen shows this toast for a sent code.
        TestHost.waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        return reset;
    }

    private static void confirm(PasswordResetActivity reset, String phone, String password, String code) {
        type(reset, R.id.edit_phoneNum, phone);
        type(reset, R.id.edit_new_pwd, password);
        type(reset, R.id.edit_confirm_pwd, password);
        type(reset, R.id.edit_checkcode, code);
        reset.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void resetThenLogInWithTheNewPassword() throws Exception {
        PasswordResetActivity reset = askCode("13800000001");
        assertFalse(reset.getCodeButton.isEnabled());
        // The server checks the code, then that the two passwords match, and removes the code only
        // when the reset succeeds.
        confirm(reset, "13800000001", "newpass456", server.code("13800000001"));
        TestHost.waitFor(reset::isFinishing);
        // Logging in with the new password must give a logged-on account.
        TestHost.logIn("13800000001", "newpass456");
        assertEquals("13800000001", app.getUserAccount());
    }

    @Test
    public void aCodeReplyWithoutTheRetHeadersStillTellsTheCodeIsSent() throws Exception {
        server.leaveOutRetHeaders();
        askCode("13800000001");
        // askCode already waited for the sent toast, though the reply had no headers. The stored
        // code shows the request reached the server.
        assertNotNull(server.code("13800000001"));
    }

    @Test
    public void wrongCodeAndAnotherPhoneAreRefused() throws Exception {
        PasswordResetActivity reset = askCode("13800000001");
        String code = server.code("13800000001");
        // Codes are six random digits, so 000000 could be the real one. In that case 111111 is
        // sent instead, and the code is wrong either way.
        confirm(reset, "13800000001", "newpass456", code.equals("000000") ? "111111" : "000000");
        String wrongCode = ErrorMessages.getInstance().getMessage("pan_loginopt_5310_e");
        TestHost.waitFor(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));

        confirm(reset, "13800000009", "newpass456", code);
        // This toast is a fixed text, not a server message: the screen refuses a phone other than
        // the one the code was asked for.
        TestHost.waitFor(() -> "和获取验证码的手机号码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // The code is still held, since the server removes it only on a successful reset.
        assertNotNull(server.code("13800000001"));
    }
}
