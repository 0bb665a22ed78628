/*
 * Tests the screen that picks a photo for the editor from the cloud, the phone gallery or the
 * camera. Each source is driven the same way: click its button, take the intent the picker started
 * for a result, and hand back a fabricated result. The picker must then start
 * ModifyPicMainActivity, which edit builds and waits on. The editor publishes its decoded photo
 * through the BitmapUtils singleton, so that singleton is the state shared between the test and
 * the screens. Further tests cover a camera result that arrives after the picker is recreated, and
 * picked URIs that lead to no file.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.cloudalbum.CloudAlbumActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Picking the photo to beautify: from the cloud, the phone or the camera. */
@RunWith(RobolectricTestRunner.class)
public class BeautityMainActivityTest extends TestHost.WithServer {

    /** Opens the editor as the picker starts it and waits for the photo it shows. */
    private static Bitmap edit(Intent intent) throws InterruptedException {
        // Fails at once if the picker started any screen other than the editor.
        assertEquals(ModifyPicMainActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing the shared bitmap first means the wait below can only be satisfied by the photo
        // this editor loads, not one left from an earlier pick.
        BitmapUtils.getInstance().setBitmap(null);
        Robolectric.buildActivity(ModifyPicMainActivity.class, intent).setup();
        // The editor decodes off the main flow, so the test polls until the bitmap appears.
        TestHost.waitFor(() -> BitmapUtils.getInstance().getBitmap() != null);
        return BitmapUtils.getInstance().getBitmap();
    }

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        BeautityMainActivity pick = Robolectric.buildActivity(BeautityMainActivity.class).setup().get();
        pick.findViewById(R.id.choose_from_cloud_btn).performClick();
        // While logged out, the cloud button leads to logon instead of the album picker.
        assertEquals(LogonActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());

        // cloud: the album tab in pick mode hands back the photo's large url and album
        logInNewUser("13800000091", "secret91");
        String albumId = server.addAlbum("13800000091", "Trip");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 36-pixel width marks this upload, so the editor's width of 36 later proves it
        // fetched this exact photo.
        Bitmap.createBitmap(36, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String photoId = server.addPhoto(albumId, "sea.png", png.toByteArray());
        pick.findViewById(R.id.choose_from_cloud_btn).performClick();
        ShadowActivity.IntentForResult albums = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(CloudAlbumActivity.class.getName(), albums.intent.getComponent().getClassName());
        assertTrue(albums.intent.getBooleanExtra("isGetSinglePhoto", false));
        // The fabricated album result points at the test server's large-image address for the
        // uploaded photo.
        shadowOf(pick).receiveResult(albums.intent, 1, new Intent()
                .putExtra("largeUrl", server.baseUrl() + "img/" + photoId + "/large").putExtra("albumId", albumId));
        Intent cloud = shadowOf(pick).getNextStartedActivity();
        assertEquals(albumId, cloud.getStringExtra("albumId"));
        assertEquals(36, edit(cloud).getWidth());

        // phone: the picked media row's file
        File file = TestHost.addPhonePhoto("DCIM", "dog.png", 16, 0x336699);
        pick.findViewById(R.id.choose_from_local_btn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        // Width 16 shows that media row 1 was resolved to the dog.png file just added.
        assertEquals(16, edit(shadowOf(pick).getNextStartedActivity()).getWidth());

        // camera: the capture file, decoded to the editor's size and turned by its EXIF orientation
        LegacyMediaStore.install();
        pick.findViewById(R.id.camera_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        // The camera intent names the output file; the test writes the captured JPEG there itself.
        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(path);
        // A 1000x500 landscape image tagged ROTATE_90 must come out portrait.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Camera results carry no data intent, so the picker must rely on the output path it chose
        // itself.
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap shown = edit(shadowOf(pick).getNextStartedActivity());
        // Rotated, 1000x500 becomes 500x1000, and fitting it to the editor's size halves it to the
        // asserted 250x500.
        assertEquals(250, shown.getWidth());
        assertEquals(500, shown.getHeight());
    }

    @Test
    public void cameraPhotoOpensAfterTheScreenIsRecreated() {
        LegacyMediaStore.install();
        ActivityController<BeautityMainActivity> controller = Robolectric.buildActivity(BeautityMainActivity.class).setup();
        controller.get().findViewById(R.id.camera_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Recreation replaces the activity, so the new instance receiving the result must still
        // know the capture path; the assert below checks exactly that.
        BeautityMainActivity pick = controller.recreate().get();
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(path, shadowOf(pick).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void pickedPhotoWithoutAFileGoesToTheEditorWithNoPath() {
        LegacyMediaStore.install();
        BeautityMainActivity pick = Robolectric.buildActivity(BeautityMainActivity.class).setup().get();
        // a provider that answers nothing, and a media row that is not there
        Uri[] picked = {Uri.parse("content://com.example.gallery/photo/1"),
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5)};
        // In both cases the editor must still start, only without a "path" extra.
        for (Uri uri : picked) {
            pick.findViewById(R.id.choose_from_local_btn).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
            shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
            Intent edit = shadowOf(pick).getNextStartedActivity();
            assertEquals(ModifyPicMainActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(null, edit.getStringExtra("path"));
        }
    }
}
