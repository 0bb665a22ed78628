package com.mivaro.mobile.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.stub.LocalServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start class share as the app's host: the local server that the app's
 * API bases point at, the manifest's permissions granted as an install grants them, and waiting
 * for the app's background work.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the local server, points the app at it and grants the manifest's permissions. */
    public static LocalServer startServer() throws Exception {
        LocalServer server = LocalServer.start();
        server.pointApiUrls();
        CloudPhotosApp app = (CloudPhotosApp) RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Logs in through the logon screen, as a user does. */
    public static void logIn(String phone, String password) throws InterruptedException {
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.edi_login_name)).setText(phone);
        ((EditText) logon.findViewById(R.id.edi_login_pwd)).setText(password);
        logon.findViewById(R.id.btn_login).performClick();
        waitFor(logon::isFinishing);
    }
}
