/*
 * Tests the album screen's add-photo dialog against the local server. setUp logs a new user in,
 * adds an album called Trip and opens its photo list. One test goes through the pick-mode folder
 * and photo screens, choosing eleven phone photos and expecting ten uploaded. The other hands a
 * file back as the camera's result, runs it through the editor and the upload screen, and expects
 * one photo in the album. Results between screens are passed by hand with receiveResult.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.originality.LegacyMediaStore;
import com.mivaro.mobile.photo.activity.originality.ModifyPicMainActivity;
import com.mivaro.mobile.photo.activity.square.UploadPhoto;
import com.mivaro.mobile.photo.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An album's add-photo dialog: the phone's photos chosen in pick mode, or a camera photo through
 * the editor, uploaded to that album.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPhotoDialogTest extends TestHost.WithServer {
    private static final String PHONE = "13800000018";
    private String albumId;
    private PhotoListActivity album;
    private LocalAlbumActivity folders;
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        logInNewUser(PHONE, "pass1234");
        albumId = server.addAlbum(PHONE, "Trip");
        Intent intent = new Intent().putExtra("albumId", albumId).putExtra("albumName", "Trip");
        album = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
    }

    /** Opens the add-photo dialog and taps one of its entries. */
    private Intent addPhoto(int entry) {
        album.findViewById(R.id.btn_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // Returns the intent the tapped entry started, or null if it started none.
        return shadowOf(album).getNextStartedActivity();
    }

    /** The pick screen of the phone's only folder, from the folders screen in pick mode. */
    private ChoosePhotosActivity choose(Intent pickMode) throws InterruptedException {
        // The intent from the dialog entry is passed to the folders screen unchanged, and it
        // carries pick mode.
        folders = LocalAlbumActivityTest.open(LocalAlbumActivity.class, pickMode);
        GridView grid = folders.findViewById(R.id.bucket_grid);
        // Waits for the folder scan; all the test photos sit in one folder, so the grid shows
        // exactly one bucket.
        TestHost.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Kept so the pick screen's result can later be returned to the folders screen under the
        // same intent.
        pick = shadowOf(folders).getNextStartedActivity();
        return LocalAlbumActivityTest.open(ChoosePhotosActivity.class, pick);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void chosenPhonePhotosUpToTenAreUploadedToTheAlbum() throws Exception {
        // The first photo's file is kept so its upload can be checked by name; the ten others
        // range from 9 to 18 px in size and differ in colour.
        File first = TestHost.addPhonePhoto("DCIM/Camera", "a.png", 8, 0xff0000);
        for (int i = 1; i < 11; i++)
            TestHost.addPhonePhoto("DCIM/Camera", i + ".png", 8 + i, 0x102030 * i);
        ChoosePhotosActivity choose = choose(addPhoto(R.id.btn_delete));
        GridView grid = choose.findViewById(R.id.photo_grid);
        // Eleven taps against a limit of ten: the last tap is refused with a toast and its icon
        // stays unselected.
        for (int i = 0; i < 11; i++)
            tap(grid, i);
        TestHost.waitFor(() -> "只能选择十张".equals(ShadowToast.getTextOfLatestToast()));
        ImageView icon = grid.getAdapter().getView(10, null, grid).findViewById(R.id.icon_select);
        // The icon comes from a freshly built view of position 10, so it shows the adapter's state
        // rather than what the tap changed.
        assertEquals(R.drawable.ic_unslected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        choose.findViewById(R.id.btn_right).performClick();
        assertTrue(choose.isFinishing());
        // The pick screen's result code is handed to the folders screen by hand, and the folders
        // screen finishes in response.
        shadowOf(folders).receiveResult(pick, shadowOf(choose).getResultCode(), null);
        assertTrue(folders.isFinishing());

        // The upload runs in the background, so the server is polled until the album holds ten
        // photos.
        TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == 10);
        assertTrue(server.albums(PHONE).get(0).photos().stream()
                .anyMatch(photo -> photo.name().equals(first.getName())));
    }

    @Test
    public void cameraPhotoGoesThroughTheEditorToTheAlbum() throws Exception {
        LegacyMediaStore.install();
        Intent camera = addPhoto(R.id.btn_download);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output file comes from the EXTRA_OUTPUT uri, which must lie in the app's
        // image folder.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(StoragePaths.getImageDir(), shot.getParentFile());
        // Writes a 20 by 20 PNG where the camera would have saved its shot.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data, as a camera that wrote to EXTRA_OUTPUT returns it.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);

        Intent edit = shadowOf(album).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isUpload", false));
        ModifyPicMainActivity editor = LocalAlbumActivityTest.open(ModifyPicMainActivity.class, edit);
        ImageView image = editor.findViewById(R.id.img);
        // The editor loads the image in the background; its button is pressed only once a bitmap
        // is shown.
        TestHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        editor.findViewById(R.id.btn_right).performClick();
        TestHost.waitFor(editor::isFinishing);
        shadowOf(album).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Intent upload = shadowOf(album).getNextStartedActivity();
        // The first upload screen is cancelled and must finish. A second one built from the same
        // intent stays open until its start button is pressed and the photo reaches the server.
        UploadPhoto cancelled = LocalAlbumActivityTest.open(UploadPhoto.class, upload);
        cancelled.findViewById(R.id.square_photoupload_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        UploadPhoto start = Robolectric.buildActivity(UploadPhoto.class, upload).setup().get();
        assertFalse(start.isFinishing());
        start.findViewById(R.id.square_photoupload_start).performClick();
        TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == 1);
        assertTrue(start.isFinishing());
    }
}
