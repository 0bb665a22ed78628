/*
 * Exercises the local tab against photos that TestHost writes to the phone. It covers folders
 * listed with counts and covers, a folder's grid, the full-screen gallery, and upload of selected
 * photos to a cloud album chosen in a dialog. It also covers the logon prompt when no user is
 * signed in, double-back exit, and the cursor the folder scan opens. The helpers localTab,
 * openCamera and open are chained, so each screen is built from the intent the previous one
 * started. open also checks that the intent names the expected class.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.originality.LegacyMediaStore;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.MediaImage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The local tab: the phone's photos by folder, a folder's photos, one photo full screen, and
 * the upload of chosen photos to a cloud album.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumActivityTest extends TestHost.WithServer {
    private static final String PHONE = "13800000008";
    /**
     * Kept so tests can compare its path and bytes with what the model and the server report.
     */
    private File first;

    @Before
    public void setUp() throws Exception {
        // The user is only registered, not logged on: the upload test logs on itself, and the
        // logged-out test needs no session.
        server.addUser(PHONE, "pass1234");
        // Two photos in one folder and one in another give the two buckets, with counts 2 and 1,
        // that the grid checks expect; the 12 here reappears as the bitmap width read in the
        // gallery.
        first = TestHost.addPhonePhoto("DCIM/Camera", "a.png", 12, 0xff0000);
        TestHost.addPhonePhoto("DCIM/Camera", "b.png", 14, 0x00ff00);
        TestHost.addPhonePhoto("Pictures/Screenshots", "c.png", 16, 0x0000ff);
    }

    /** The local tab as the home screen starts it. */
    private LocalAlbumActivity localTab() throws InterruptedException {
        Intent intent = new Intent().putExtra("isMainLocal", true);
        LocalAlbumActivity tab = Robolectric.buildActivity(LocalAlbumActivity.class, intent).setup().get();
        GridView grid = tab.findViewById(R.id.bucket_grid);
        // The folder scan finishes after setup returns, so the tab is handed out only once both
        // folders are in the grid.
        TestHost.waitFor(() -> grid.getAdapter().getCount() == 2);
        return tab;
    }

    /** Opens the folder "Camera" of the local tab. */
    private LocalPhotoActivity openCamera(LocalAlbumActivity tab) {
        GridView grid = tab.findViewById(R.id.bucket_grid);
        // Grid order is not assumed: both items are built and only the one labelled Camera is
        // clicked.
        for (int i = 0; i < 2; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (((TextView) item.findViewById(R.id.textView1)).getText().equals("Camera")) {
                grid.performItemClick(item, i, i);
            }
        }
        // getNextStartedActivity consumes the intent, so callers cannot read the same started
        // intent again.
        return open(LocalPhotoActivity.class, shadowOf(tab).getNextStartedActivity());
    }

    /** The screen the intent starts, after checking that it names that screen. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Stops the test if the click started some other screen, rather than building the wrong
        // activity from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void browseFoldersAndViewPhotoFullScreen() throws Exception {
        LocalAlbumActivity tab = localTab();
        GridView grid = tab.findViewById(R.id.bucket_grid);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // Folder name is mapped to its count text, so the comparison below does not depend on
            // grid order.
            shown.put(((TextView) item.findViewById(R.id.textView1)).getText().toString(),
                    ((TextView) item.findViewById(R.id.textView2)).getText().toString());
            ImageView cover = item.findViewById(R.id.album_cover);
            // Covers load asynchronously; each item is held until its cover is a decoded bitmap.
            TestHost.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(Map.of("Camera", "照片：2", "Screenshots", "照片：1"), shown);

        LocalPhotoActivity folder = openCamera(tab);
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.local_name_show)).getText().toString());
        GridView photos = folder.findViewById(R.id.local_photo_show);
        assertEquals(2, photos.getAdapter().getCount());
        // Tapping the second photo must open the gallery on position 1, with both Camera photos in
        // it.
        photos.getAdapter().getView(1, null, photos).performClick();

        LocalPhotoDetailActivity detail = open(LocalPhotoDetailActivity.class, shadowOf(folder).getNextStartedActivity());
        Gallery gallery = detail.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        // Item 0 is the other Camera photo, built through the adapter directly instead of
        // scrolling to it.
        View other = gallery.getAdapter().getView(0, null, gallery);
        ImageView photo = other.findViewById(R.id.big_photo);
        assertEquals(12, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void samePhotoIsOneKey() {
        // Two distinct MediaImage objects with the same id and path must collapse to one HashSet
        // entry, which needs equals and hashCode to agree on those fields.
        MediaImage photo = new MediaImage();
        photo.setId(7);
        photo.setData(first.getPath());
        MediaImage again = new MediaImage();
        again.setId(7);
        again.setData(first.getPath());
        assertEquals(1, new HashSet<>(Arrays.asList(photo, again)).size());
    }

    @Test
    public void uploadChosenPhotosToChosenAlbum() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.logIn(PHONE, "pass1234");
        String trip = server.addAlbum(PHONE, "Trip");
        server.addAlbum(PHONE, "Home");
        // The home screen is built and the user logged on before the folder opens, so the upload
        // button finds a session.
        LocalPhotoActivity folder = openCamera(localTab());
        folder.findViewById(R.id.local_photo_upload).performClick();
        TextView albumName = folder.findViewById(R.id.local_photo_album_name);
        // The album name fills in after the user's albums load; the default is Home, the album
        // added last.
        TestHost.waitFor(() -> albumName.getText().length() > 0);
        assertEquals("Home", albumName.getText().toString());

        GridView photos = folder.findViewById(R.id.local_photo_show);
        // Tapping both cells selects both Camera photos for upload.
        photos.getAdapter().getView(0, null, photos).performClick();
        photos.getAdapter().getView(1, null, photos).performClick();
        folder.findViewById(R.id.local_photo_album_show).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the dialog's list is Trip, with Home at 0, matching the default shown above.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the label shows the new choice before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", albumName.getText().toString());
        folder.findViewById(R.id.local_photoupload_start).performClick();

        // Upload runs in the background, so the test waits until both files reach album 1, which
        // the next line confirms is Trip; one stored file must match a.png byte for byte.
        TestHost.waitFor(() -> server.albums(PHONE).get(1).photos().size() == 2);
        assertEquals(trip, server.albums(PHONE).get(1).id());
        byte[] bytes = Files.readAllBytes(first.toPath());
        assertTrue(server.albums(PHONE).get(1).photos().stream().anyMatch(photo -> Arrays.equals(photo.bytes(), bytes)));
    }

    @Test
    public void uploadLoggedOutAsksToLogOn() throws Exception {
        // No logIn in this test, so the upload button finds no user and shows a toast instead.
        LocalPhotoActivity folder = openCamera(localTab());
        folder.findViewById(R.id.local_photo_upload).performClick();
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(folder.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        // The logon screen starts after a delay, so the main looper is advanced half a second
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        open(LogonActivity.class, shadowOf(folder).getNextStartedActivity());
    }

    @Test
    public void doubleBackClosesTheApp() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalAlbumActivity tab = localTab();
        // The first back press only shows the confirmation toast and leaves the tab open.
        tab.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        // A second press finishes the tab and also the home screen built above.
        tab.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.isFinishing());
        assertTrue(home.isFinishing());
    }

    /** A media store that keeps rows as given and the cursors it hands out. */
    public static class KeptCursors extends LegacyMediaStore {
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void photoNamedOtherThanItsFileIsInItsFolderAndTheScanClosesItsCursor() throws Exception {
        // Makes KeptCursors the provider behind the media store authority for this test.
        Robolectric.setupContentProvider(KeptCursors.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, first.getPath());
        // The display name does not match the file name a.png; the photo must still be counted in
        // the Camera bucket.
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "Beach day");
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Started without the isMainLocal extra that localTab passes.
        LocalAlbumActivity tab = Robolectric.buildActivity(LocalAlbumActivity.class).setup().get();
        GridView grid = tab.findViewById(R.id.bucket_grid);
        // Only the inserted row is in this provider, so one bucket is expected, not the two from
        // setUp.
        TestHost.waitFor(() -> grid.getAdapter().getCount() == 1);
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("照片：1", ((TextView) item.findViewById(R.id.textView2)).getText().toString());
        // One query means the scan reads the store once, and the cursor it got must be closed by
        // the time the grid is filled.
        assertEquals(1, KeptCursors.cursors.size());
        assertTrue(KeptCursors.cursors.get(0).isClosed());
    }
}
