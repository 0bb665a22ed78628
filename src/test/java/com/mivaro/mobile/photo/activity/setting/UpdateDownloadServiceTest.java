/*
 * Runs the update check end to end. Each launch builds StartActivity, takes the service intent it
 * started from its shadow and runs UpdateDownloadService with it. The test then clicks a button on
 * the dialog the service shows and waits for the service to stop itself. The version set on the
 * server before launch decides the case: none gives no dialog, an optional one offers download and
 * install, and a forced one closes the open screen when refused.
 */
package com.mivaro.mobile.photo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.start.StartActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadServiceTest extends TestHost.WithServer {

    /** Launches the app and runs the update check that the start screen starts. */
    private UpdateDownloadService launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // getNextStartedService returns the intent StartActivity itself started, so the service
        // runs with whatever extras the start screen put in it.
        Intent check = shadowOf(start).getNextStartedService();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(UpdateDownloadService.class, check).create().startCommand(0, 1).get();
    }

    private static AlertDialog waitForDialog() throws InterruptedException {
        // getLatestDialog is null until the service shows a dialog. The cast fails the test if
        // that dialog is not an AlertDialog.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        // No memory card: the apk goes to the cache folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        server.setLatestVersion(2, "2.0", false);
        UpdateDownloadService service = launch();
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // With the card removed, the apk is expected as SNAlbum.apk in the cache directory. The
        // install intent and the notification are both checked against this uri.
        Uri apk = Uri.fromFile(new File(app.getCacheDir(), "SNAlbum.apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk, install.getData());
        byte[] bytes = Files.readAllBytes(new File(apk.getPath()).toPath());
        // The server sends the apk as a zip, and a zip starts with the bytes "PK". ISO-8859-1 maps
        // each byte to one char, so the two bytes compare as text.
        assertEquals("PK", new String(bytes, 0, 2, "ISO-8859-1"));
        // Notification id 0 is the finished download's notification. Its content intent must carry
        // the same file uri.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(apk, shadowOf(done.contentIntent).getSavedIntent().getData());
        assertFalse(app.isDownloading());

        // Sent chunked, with no content length, the download ends the same way.
        server.setApkChunked(true);
        // Without this reset, waitForDialog would return at once with the first run's dialog.
        ShadowDialog.reset();
        UpdateDownloadService chunked = launch();
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> shadowOf(chunked).isStoppedBySelf());
        assertFalse(app.isDownloading());
    }

    @Test
    public void noUpdateStopsWithoutAWord() throws Exception {
        UpdateDownloadService service = launch();
        TestHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelStopsAndAForcedUpdateClosesTheApp() throws Exception {
        LogonActivity screen = Robolectric.buildActivity(LogonActivity.class).setup().get();
        server.setLatestVersion(2, "2.0", false);
        UpdateDownloadService service = launch();
        // Refusing an optional update only stops the service. The logon screen built before launch
        // stays open.
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(screen.isFinishing());

        server.setLatestVersion(3, "3.0", true);
        ShadowDialog.reset();
        UpdateDownloadService forced = launch();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A refused forced update finishes the open screen. By then the service has already
        // stopped itself, so that is asserted without a wait.
        TestHost.waitFor(screen::isFinishing);
        assertTrue(shadowOf(forced).isStoppedBySelf());
    }
}
