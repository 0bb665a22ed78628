/*
 * Drives RegisterActivity from the logon screen. askCode clicks the register button, builds the
 * started screen, types a phone and asks a code. submit types the password twice and the code,
 * ticks the agreement and registers. After a registration, the register screen's result is handed
 * back to the logon screen, which logs on with the new account. The last test points the register
 * base at a raw socket that cuts a reply short, to reach the network error path.
 */
package com.mivaro.mobile.photo.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.setting.StatementActivity;
import com.mivaro.mobile.photo.api.ApiUrls;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends TestHost.WithServer {

    private static void type(RegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) throws InterruptedException {
        TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the register screen from the logon screen and asks for a code for this phone. */
    private RegisterActivity askCode(LogonActivity logon, String phone) {
        logon.findViewById(R.id.btn_regist).performClick();
        Intent open = shadowOf(logon).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        type(register, R.id.edit_register_name, phone);
        // askCode does not wait, because a good phone and a malformed one lead to different
        // toasts; callers wait for the one they expect.
        register.findViewById(R.id.btn_get_checkcode).performClick();
        return register;
    }

    private static void submit(RegisterActivity register, String password, String code) {
        type(register, R.id.edit_pwd, password);
        type(register, R.id.edit_confirm_pwd, password);
        type(register, R.id.edit_checkcode, code);
        ((CheckBox) register.findViewById(R.id.chk_agree)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registerThenTheLogonScreenLogsIn() throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        RegisterActivity register = askCode(logon, "13800000001");
        waitForToast(register.getString(R.string.has_send_yanzheng));
        assertFalse(register.getCodeButton.isEnabled());
        submit(register, "secret123", server.code("13800000001"));
        TestHost.waitFor(register::isFinishing);
        // Robolectric does not pass results between activities it built separately. receiveResult
        // hands the register screen's result code and intent to the logon screen by hand.
        shadowOf(logon).receiveResult(register.getIntent(), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        TestHost.waitFor(logon::isFinishing);
        assertEquals("13800000001", app.getUserAccount());
        // The password field holding secret123 shows the result carried the password over to the
        // logon screen.
        assertEquals("secret123", ((EditText) logon.findViewById(R.id.edi_login_pwd)).getText().toString());
    }

    @Test
    public void malformedPhoneAndWrongCodeAreRefusedAndTheAgreementOpens() throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        RegisterActivity register = askCode(logon, "12345");
        waitForToast(register.getString(R.string.phone_format_wrong));
        // No code exists for 12345. The server checks for 1 followed by ten digits before storing
        // a code, so this holds whether the screen or the server refused the phone.
        assertNull(server.code("12345"));

        register = askCode(logon, "13800000002");
        waitForToast(register.getString(R.string.has_send_yanzheng));
        // Sends a code other than the stored one, as in the reset test. The server answers 9010,
        // and the wrong-code toast follows.
        submit(register, "secret123", "000000".equals(server.code("13800000002")) ? "111111" : "000000");
        waitForToast(register.getString(R.string.err_wrong_ver_code));
        assertFalse(register.isFinishing());

        register.findViewById(R.id.content_agree).performClick();
        // Clicking the agreement text starts StatementActivity.
        assertEquals(StatementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyCutOffInItsBodyShowsTheNetworkErrorAndClosesTheProgress() throws Exception {
        // Port 0 on loopback picks a free port, with a backlog of one. The try-with-resources
        // keeps the socket open until the test ends.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only the register base moves to this socket, so the code request from askCode is the
            // one that gets the broken reply.
            ApiUrls.registerWebapp = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            new Thread(() -> {
                try (Socket connection = socket.accept()) {
                    // Content-Length promises 100 bytes but only 12 are written, so the app is
                    // still reading the body when the connection goes.
                    connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"errorCode\"".getBytes(StandardCharsets.UTF_8));
                    Thread.sleep(500);
                    // The connection drops (a reset) before the rest of the body arrives.
                    connection.setSoLinger(true, 0);
                } catch (Exception e) {
                }
            }).start();
            LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
            RegisterActivity register = askCode(logon, "13800000003");
            waitForToast(register.getString(R.string.err_networks));
            // The latest dialog is the progress shown for the request; it must be dismissed after
            // the error.
            TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
