/*
 * Host setup shared by the tests and StartApp. startServer starts the local server, points the
 * app's API bases at it and grants every permission the package requests. WithServer does that
 * before each test and stops the server after it, so every test gets its own server. waitFor
 * drives the main looper until a condition holds, and logIn and addPhonePhoto use it and the media
 * store to act as a user or a camera would.
 */
package com.mivaro.mobile.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.stub.LocalServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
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
        // Requested permissions are read from the package info, so the grant follows the manifest
        // without listing any names here.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        return server;
    }

    /** Base of the tests that use the local server: started before each test, stopped after it. */
    public abstract static class WithServer {
        protected LocalServer server;
        protected CloudPhotosApp app;

        @Before
        public void startLocalServer() throws Exception {
            // JUnit runs superclass @Before methods first, so a subclass's own setUp can already
            // use server and app.
            server = startServer();
            app = (CloudPhotosApp) RuntimeEnvironment.getApplication();
        }

        @After
        public void stopLocalServer() {
            server.stop();
        }

        /** Adds this account on the server and logs in with it; returns its user id. */
        protected String logInNewUser(String phone, String password) throws InterruptedException {
            // The account is created on the server first, so the logon screen's request finds it.
            String userId = server.addUser(phone, password);
            logIn(phone, password);
            return userId;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, because background threads need real
        // time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main-thread tasks posted so far, including callbacks that background
            // work posted when it finished.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Once ten seconds pass without the condition holding, the test fails with "timed
            // out"; otherwise it sleeps 10 ms so other threads can progress.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Logs in through the logon screen, as a user does. */
    public static void logIn(String phone, String password) throws InterruptedException {
        // A fresh logon screen is built on each call, and its finishing is taken as the login
        // having completed.
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.edi_login_name)).setText(phone);
        ((EditText) logon.findViewById(R.id.edi_login_pwd)).setText(password);
        logon.findViewById(R.id.btn_login).performClick();
        waitFor(logon::isFinishing);
    }

    /**
     * Puts a photo on the phone as a camera app does: its row in the media store (folder and
     * name), then its file, a PNG of this size and colour, at the path the media store gives.
     */
    public static File addPhonePhoto(String folder, String name, int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Fills the pixels row by row: for size 3, i = 4 sets x 1, y 1.
        for (int i = 0; i < size * size; i++)
            image.setRGB(i % size, i / size, rgb);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folder + "/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The row is inserted first so the media store chooses the file's path, which the query
        // then reads back from DATA.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The parent folders may not exist on the host yet.
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            // Robolectric's media store makes the file name unique and takes the bucket from the
            // first folder; a phone's row names the file and its own folder.
            row.clear();
            row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            // The update rewrites only those two columns of the inserted row.
            resolver.update(uri, row, null, null);
            return file;
        }
    }
}
