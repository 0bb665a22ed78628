/*
 * Drives the photo editor against a local server through the test host. Before each test a 24x18
 * PNG is written to the cache. The editor is then opened on it with the "path" and "type" extras,
 * and the test waits until the shared BitmapUtils singleton holds the decoded bitmap. After that
 * it taps one entry of the title bar's save popup. Local save, cloud upload and share are each
 * judged by what they leave behind: saved files and media store rows, a photo in the server album,
 * or a chooser intent with its stream. A decoded width of 24 shows that the right image travelled
 * through each path.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The editor's save, upload and share (its upload mode: AddPhotoDialogTest's camera test). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPicMainActivityTest extends TestHost.WithServer {
    private static final String PHONE = "13800000092";
    /**
     * Written fresh before every test; its 24-pixel width is what each test decodes back to prove
     * the same image arrived.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Installed before any activity is built, so the editor's media store inserts and queries
        // land in it; the save and share checks read their rows from it.
        LegacyMediaStore.install();
        photo = new File(app.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the file decodes back to exactly 24x18 and the width checks can
            // compare with 24.
            Bitmap.createBitmap(24, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the editor on the phone photo and waits until it shows it. */
    private ModifyPicMainActivity edit(Intent intent) throws InterruptedException {
        // Clearing the singleton first gives the wait below its meaning: a bitmap left over from
        // an earlier test would otherwise satisfy it before this photo had loaded.
        BitmapUtils.getInstance().setBitmap(null);
        ModifyPicMainActivity editor = Robolectric.buildActivity(ModifyPicMainActivity.class,
                intent.putExtra("path", photo.getPath()).putExtra("type", "local")).setup().get();
        // The editor decodes the photo asynchronously, so the test polls until the bitmap appears
        // instead of reading it at once.
        TestHost.waitFor(() -> BitmapUtils.getInstance().getBitmap() != null);
        return editor;
    }

    /** Opens the save popup from the title bar and taps one of its entries. */
    private static void popup(ModifyPicMainActivity editor, int entry) {
        editor.findViewById(R.id.btn_right).performClick();
        // The latest popup is the one the tap just showed, so each call works on its own popup
        // rather than an older one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void localSaveWritesThePngAndSaysSoOrSaysItFailed() throws Exception {
        ModifyPicMainActivity editor = edit(new Intent());
        File album = new File(Environment.getExternalStorageDirectory(), "suning_album");
        // A plain file at the album path means the album directory cannot be made, so this first
        // save must fail and toast the save error.
        assertTrue(album.createNewFile());
        popup(editor, R.id.txt_local_save);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.save_bitmap_error), ShadowToast.getTextOfLatestToast());

        // With the blocking file gone, the second save can create the album and its save folder;
        // the wait counts two toasts because the failure toast was the first.
        assertTrue(album.delete());
        popup(editor, R.id.txt_local_save);
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        File[] saved = new File(album, "save").listFiles();
        assertEquals(1, saved.length);
        // The success toast ends with the full saved path: the album, its save folder and the
        // generated file name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("suning_album/save/" + saved[0].getName()));
        assertEquals(24, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        try (Cursor rows = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // The newest media store row must point at the file just written, so saving also
            // registers the image in the store.
            assertTrue(rows.moveToLast());
            assertEquals(saved[0].getPath(), rows.getString(0));
        }
    }

    @Test
    public void cloudSaveUploadsToTheEditorsAlbum() throws Exception {
        // Nobody is logged in yet, so cloud save opens the logon screen instead of uploading.
        popup(edit(new Intent()), R.id.txt_cloud_save);
        assertEquals(LogonActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        logInNewUser(PHONE, "secret92");
        String albumId = server.addAlbum(PHONE, "Garden");
        Robolectric.buildActivity(MainActivity.class).setup(); // the home screen runs the uploads
        // The albumId extra picks the destination album; the upload is asynchronous, so the server
        // is polled until that album holds exactly one photo.
        popup(edit(new Intent().putExtra("albumId", albumId)), R.id.txt_cloud_save);
        TestHost.waitFor(() -> server.albums(PHONE).stream().anyMatch(a -> a.id().equals(albumId) && a.photos().size() == 1));
        byte[] uploaded = server.albums(PHONE).stream().filter(a -> a.id().equals(albumId)).findFirst().get()
                .photos().get(0).bytes();
        assertEquals(24, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    @Test
    public void shareSendsTheEditedPhotoToTheChooser() throws Exception {
        ModifyPicMainActivity editor = edit(new Intent());
        // the media store stand-in keeps rows only, so the image bytes go to a stream kept here
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        // Sharing inserts a new media store row; on a fresh store that row gets id 1, so this URI
        // is where the editor's output stream opens.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(editor.getContentResolver()).registerOutputStream(next, shared);
        popup(editor, R.id.txt_share);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream extra must be that inserted row, and the bytes written to it must decode back
        // to the 24-pixel-wide photo.
        assertEquals(next, send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = shared.toByteArray();
        assertEquals(24, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void shareWithoutRoomInTheMediaStoreStillOffersTheText() throws Exception {
        ModifyPicMainActivity editor = edit(new Intent());
        // no stream is kept for the new row, so the media store takes no image bytes
        popup(editor, R.id.txt_share);
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Even when the image cannot be written, the send intent still carries the share
        // description text, but it has no stream.
        assertEquals(editor.getString(R.string.share_cloud_des), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
