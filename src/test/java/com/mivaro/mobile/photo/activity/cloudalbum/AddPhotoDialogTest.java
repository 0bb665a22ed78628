package com.mivaro.mobile.photo.activity.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.originality.ModifyPicMainActivity;
import com.mivaro.mobile.photo.activity.square.UploadPhoto;
import com.mivaro.mobile.photo.storage.StoragePaths;
import com.mivaro.stub.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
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
public class AddPhotoDialogTest {
    private static final String PHONE = "13800000018";
    private LocalServer server;
    private String albumId;
    private PhotoListActivity album;
    private LocalAlbumActivity folders;
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        server.addUser(PHONE, "pass1234");
        albumId = server.addAlbum(PHONE, "Trip");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.logIn(PHONE, "pass1234");
        Intent intent = new Intent().putExtra("albumId", albumId).putExtra("albumName", "Trip");
        album = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the add-photo dialog and taps one of its entries. */
    private Intent addPhoto(int entry) {
        album.findViewById(R.id.btn_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(album).getNextStartedActivity();
    }

    /** The pick screen of the phone's only folder, from the folders screen in pick mode. */
    private ChoosePhotosActivity choose(Intent pickMode) throws InterruptedException {
        folders = LocalAlbumActivityTest.open(LocalAlbumActivity.class, pickMode);
        GridView grid = folders.findViewById(R.id.bucket_grid);
        TestHost.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pick = shadowOf(folders).getNextStartedActivity();
        return LocalAlbumActivityTest.open(ChoosePhotosActivity.class, pick);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void chosenPhonePhotosAreUploadedToTheAlbum() throws Exception {
        File first = TestHost.addPhonePhoto("DCIM/Camera", "a.png", 10, 0xff0000);
        TestHost.addPhonePhoto("DCIM/Camera", "b.png", 11, 0x00ff00);
        TestHost.addPhonePhoto("DCIM/Camera", "c.png", 12, 0x0000ff);
        ChoosePhotosActivity choose = choose(addPhoto(R.id.btn_delete));
        GridView grid = choose.findViewById(R.id.photo_grid);
        tap(grid, 0);
        tap(grid, 2);
        choose.findViewById(R.id.btn_right).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(folders).receiveResult(pick, shadowOf(choose).getResultCode(), null);
        assertTrue(folders.isFinishing());

        TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == 2);
        assertTrue(server.albums(PHONE).get(0).photos().stream()
                .anyMatch(photo -> photo.name().equals(first.getName())));
    }

    @Test
    public void eleventhPhotoIsRefused() throws Exception {
        for (int i = 0; i < 11; i++)
            TestHost.addPhonePhoto("DCIM/Camera", i + ".png", 8 + i, 0x102030 * i);
        Intent pickMode = new Intent(album, LocalAlbumActivity.class).putExtra("albumId", albumId);
        ChoosePhotosActivity choose = choose(pickMode);
        GridView grid = choose.findViewById(R.id.photo_grid);
        for (int i = 0; i < 11; i++)
            tap(grid, i);
        TestHost.waitFor(() -> "只能选择十张".equals(ShadowToast.getTextOfLatestToast()));
        ImageView icon = grid.getAdapter().getView(10, null, grid).findViewById(R.id.icon_select);
        assertEquals(R.drawable.ic_unslected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        choose.findViewById(R.id.btn_right).performClick();
        TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == 10);
    }

    @Test
    public void cameraPhotoGoesThroughTheEditorToTheAlbum() throws Exception {
        // Android hands a file Uri of an app below target R to the media scanner, which
        // Robolectric's media store lacks; the camera gets the file Uri as it is.
        ApplicationInfo app = album.getApplicationInfo();
        int target = app.targetSdkVersion;
        app.targetSdkVersion = Build.VERSION_CODES.R;
        Intent camera = addPhoto(R.id.btn_download);
        app.targetSdkVersion = target;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(StoragePaths.getImageDir(), shot.getParentFile());
        Files.copy(TestHost.addPhonePhoto("DCIM/Camera", "shot.png", 20, 0x336699).toPath(), shot.toPath());
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);

        Intent edit = shadowOf(album).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isUpload", false));
        ModifyPicMainActivity editor = LocalAlbumActivityTest.open(ModifyPicMainActivity.class, edit);
        ImageView image = editor.findViewById(R.id.img);
        TestHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        editor.findViewById(R.id.btn_right).performClick();
        TestHost.waitFor(editor::isFinishing);
        shadowOf(album).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Intent upload = shadowOf(album).getNextStartedActivity();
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
