/*
 * Covers the full-screen photo screen reached from an album's photo list: gallery selection and
 * description, a tap that toggles the bottom bar, swipes, and two-finger zoom with a fling back.
 * It also covers the cover, delete, edit, share, download and beautify buttons, and a Parcel round
 * trip of PhotoInfo. setUp stores three photos with descriptions for a logged-on user. open() goes
 * through PhotoListActivityTest's helpers, so the details screen gets the intent the list itself
 * sends, and it keeps that list and intent for tests that return results to it. Touches are built
 * as MotionEvents with explicit times, and swipe steps the paused clock so the gallery's scroll
 * can finish.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import static com.mivaro.mobile.photo.activity.cloudalbum.PhotoListActivityTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.originality.ModifyPicMainActivity;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.download.DownloadDirectory;
import com.mivaro.mobile.photo.utils.view.MyImageView;
import com.mivaro.stub.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** One photo full screen, opened with a tap in an album of the album tab, and what it offers. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsActivityTest extends TestHost.WithServer {
    /**
     * Id of the one album every test here uses.
     */
    private String albumId;
    /**
     * The server's photos, read once in setUp; a photo added later in a test is not in this list.
     */
    private List<LocalServer.Photo> photos;
    /**
     * Set by open() and used afterwards to hand the details result back to the list that started
     * it.
     */
    private PhotoListActivity list;
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        logInNewUser(PHONE, "secret77");
        albumId = server.addAlbum(PHONE, "Seen");
        // Each photo gets different image bytes and the description photo 0, photo 1 or photo 2,
        // which tests read back from the screen.
        for (int i = 0; i < 3; i++)
            server.describe(server.addPhoto(albumId, "s" + i + ".png", PhotoListActivityTest.png(0xFF102030 + i)), "photo " + i);
        photos = server.albums(PHONE).get(0).photos();
    }

    /** Taps the photo at this index in the album's list; returns the details screen it opens. */
    private PhotoDetailsActivity open(int index) throws InterruptedException {
        // A new album tab and list are built on every call, so the screen reflects the server's
        // current photos.
        list = PhotoListActivityTest.openAlbum("Seen");
        PhotoListActivityTest.tap(list, index);
        opened = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoDetailsActivity.class, opened).setup().get();
    }

    private static String desc(PhotoDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.photo_desc)).getText().toString();
    }

    private static MyImageView shownImage(Gallery gallery) {
        // Each gallery item is a container whose first child is the MyImageView the tests measure.
        return (MyImageView) ((ViewGroup) gallery.getSelectedView()).getChildAt(0);
    }

    private static float[] matrix(Gallery gallery) {
        // The matrix is flattened row by row into nine values; MSCALE_X and MTRANS_Y index into
        // this array.
        float[] values = new float[9];
        shownImage(gallery).getImageMatrix().getValues(values);
        return values;
    }

    /** Sends a touch with one finger per x, y pair. */
    private static void touch(Activity activity, int action, long time, float... xy) {
        // xy holds x, y pairs, so half its length is the finger count; with integer division an
        // odd trailing value is dropped.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, which the pointer-index shift used in the pinch
            // actions depends on.
            fingers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time is 0, pressure and size are 1 and the remaining fields are 0; only the event
        // time and coordinates vary between calls.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Drags one finger across the gallery and lifts it, then lets the gallery settle on a photo. */
    private static void swipe(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Five samples 10 ms apart at y 200, moving in quarter steps; for example 250 to 50 gives
        // x 250, 200, 150, 100, 50.
        for (int i = 0; i <= 4; i++)
            touch(activity, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, t + 10 * i, fromX + (toX - fromX) * i / 4, 200);
        touch(activity, MotionEvent.ACTION_UP, t + 50, toX, 200);
        // The gallery's scroll re-posts itself until its (paused) clock time is up: step the clock.
        for (int i = 0; i < 40; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void showsTheTappedPhotoLargeAndATapTogglesTheBar() throws Exception {
        PhotoDetailsActivity details = open(1);
        Gallery gallery = (Gallery) details.findViewById(R.id.gallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("photo 1", desc(details));
        // Images arrive asynchronously; 8 is the width of png()'s bitmap, so this waits for the
        // real image to replace any placeholder.
        TestHost.waitFor(() -> shownImage(gallery).getImageWidth() == 8);

        View bar = details.findViewById(R.id.bottom);
        long t = SystemClock.uptimeMillis();
        // A down and an up at one spot make a tap; idling one second lets delayed work run before
        // the bar is checked.
        touch(details, MotionEvent.ACTION_DOWN, t, 100, 100);
        touch(details, MotionEvent.ACTION_UP, t + 50, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.waitFor(() -> bar.getVisibility() == View.INVISIBLE);
        // A second tap, two seconds after the first, brings the bar back.
        touch(details, MotionEvent.ACTION_DOWN, t + 2000, 100, 100);
        touch(details, MotionEvent.ACTION_UP, t + 2050, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aPhotoPassedAsAParcelKeepsItsPaths() {
        PhotoInfo photo = new PhotoInfo();
        photo.setLocalPath("/sdcard/Download/s0.png");
        photo.setSourcePath("/sdcard/DCIM/s0.png");
        photo.setFileSize("12");
        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first value written.
        parcel.setDataPosition(0);
        PhotoInfo back = (PhotoInfo) PhotoInfo.CREATOR.createFromParcel(parcel);
        assertEquals("/sdcard/Download/s0.png", back.getLocalPath());
        assertEquals("/sdcard/DCIM/s0.png", back.getSourcePath());
        assertEquals("12", back.getFileSize());
        parcel.recycle();
    }

    @Test
    public void swipesBetweenPhotosAndPinchZoomsWithTheFlingBack() throws Exception {
        // A 300 by 400 image, far wider than the 8 by 6 ones, so the fitted scale and the zoom can
        // be measured.
        Bitmap big = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, out);
        server.describe(server.addPhoto(albumId, "big.png", out.toByteArray()), "big");
        // With big added last, the gallery runs big, photo 2, photo 1, photo 0, so index 1 shows
        // photo 2.
        PhotoDetailsActivity details = open(1);
        Gallery gallery = (Gallery) details.findViewById(R.id.gallery);
        assertEquals("photo 2", desc(details));
        // A right-to-left drag moves to the next position, 2; the two left-to-right drags then
        // step back to 1 and 0.
        swipe(details, 250, 50);
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals("photo 1", desc(details));
        swipe(details, 50, 250);
        assertEquals("photo 2", desc(details));
        swipe(details, 50, 250);
        assertEquals("big", desc(details));
        TestHost.waitFor(() -> shownImage(gallery).getImageWidth() == 300);

        // Fitted to the screen's width, then two fingers spread from 100 to 200 px apart: twice that.
        float scale = gallery.getWidth() / 300f;
        assertEquals(scale, matrix(gallery)[Matrix.MSCALE_X], 0.001);
        long t = SystemClock.uptimeMillis();
        touch(details, MotionEvent.ACTION_DOWN, t, 110, 200);
        // Second finger down at pointer index 1; the fingers are 100 px apart, at x 110 and 210.
        touch(details, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t + 10, 110, 200, 210, 200);
        // Fingers move to x 60 and 260, now 200 px apart, which doubles the scale.
        touch(details, MotionEvent.ACTION_MOVE, t + 20, 60, 200, 260, 200);
        touch(details, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t + 30, 60, 200, 260, 200);
        touch(details, MotionEvent.ACTION_UP, t + 40, 60, 200);
        assertEquals(2 * scale, matrix(gallery)[Matrix.MSCALE_X], 0.001);

        // Dragging the zoomed photo down leaves a gap at the top; on release it slides back up.
        touch(details, MotionEvent.ACTION_DOWN, t + 100, 100, 100);
        // Each step moves 10 px in x and 30 px in y, ending at (150, 250) and dragging the zoomed
        // image downward.
        for (int i = 1; i <= 5; i++)
            touch(details, MotionEvent.ACTION_MOVE, t + 100 + 20 * i, 100 + 10 * i, 100 + 30 * i);
        // A positive y translation means there is a gap above the image's top edge.
        assertTrue(matrix(gallery)[Matrix.MTRANS_Y] > 20);
        touch(details, MotionEvent.ACTION_UP, t + 300, 150, 250);
        // After release the image slides back until its top edge is flush again.
        TestHost.waitFor(() -> Math.abs(matrix(gallery)[Matrix.MTRANS_Y]) < 0.5);
        // Panning the zoomed image does not change the selected photo: big is still at position 0.
        assertEquals(0, gallery.getSelectedItemPosition());
    }

    @Test
    public void setsTheAlbumCoverThatTheAlbumTabShows() throws Exception {
        // The photo at screen index 2 must be photos.get(2), whose id the server then records as
        // the cover.
        PhotoDetailsActivity details = open(2);
        details.findViewById(R.id.btn_cover).performClick();
        TestHost.waitFor(() -> "设置封面成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(photos.get(2).id(), server.albums(PHONE).get(0).coverId());

        CloudAlbumActivity tab = Robolectric.buildActivity(CloudAlbumActivity.class).setup().get();
        GridView grid = (GridView) tab.findViewById(R.id.cloud_album_grid);
        TestHost.waitFor(() -> grid.getAdapter().getCount() > 0);
        String cover = ((AlbumInfo) grid.getAdapter().getItem(0)).getCover();
        // The tab's cover URL must point at the new cover's /img/ path; the message argument
        // prints the URL on failure.
        assertTrue(cover, cover.contains("/img/" + photos.get(2).id() + "/"));
    }

    @Test
    public void deletesThisPhotoThenTheLastClosesTheScreen() throws Exception {
        PhotoDetailsActivity details = open(2);
        details.findViewById(R.id.btn_delete).performClick();
        // In this dialog negativeButton confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // After the last position is deleted, the gallery moves to photo 1, the new last item.
        TestHost.waitFor(() -> desc(details).equals("photo 1"));
        assertEquals(2, server.albums(PHONE).get(0).photos().size());
        // Deletes the remaining two, each time waiting until both the server and the gallery
        // adapter have one fewer photo.
        for (int left = 2; left > 0; left--) {
            details.findViewById(R.id.btn_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
            // Copied into an effectively final local so the lambda can capture it.
            int remaining = left - 1;
            TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == remaining
                    && details.galleryAdapter.getCount() == remaining);
        }
        TestHost.waitFor(details::isFinishing);
        // Result code 1 tells the list its album changed; once the list receives it, it must show
        // its empty layout.
        assertEquals(1, shadowOf(details).getResultCode());
        shadowOf(list).receiveResult(opened, 1, null);
        TestHost.waitFor(() -> list.findViewById(R.id.no_content_layout).isShown());
    }

    @Test
    public void editsTheDescription() throws Exception {
        PhotoDetailsActivity details = open(0);
        details.findViewById(R.id.btn_modify_desc).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        ModifyPicDescActivity editor = Robolectric.buildActivity(ModifyPicDescActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_modify_desc).performClick();
        // Saving with the field empty is refused with a toast, and the editor stays open.
        TestHost.waitFor(() -> "请编辑照片描述".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) editor.findViewById(R.id.edit_pic_desc)).setText("  At the lake ");
        editor.findViewById(R.id.btn_modify_desc).performClick();
        TestHost.waitFor(editor::isFinishing);
        assertEquals("At the lake", server.albums(PHONE).get(0).photos().get(0).description());
        // The editor's result goes back to the details screen, which must show the new
        // description.
        shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("At the lake", desc(details));
    }

    @Test
    public void sharesThePhotoThenReportsTheShare() throws Exception {
        PhotoDetailsActivity details = open(1);
        details.findViewById(R.id.btn_share).performClick();
        // The chooser starts asynchronously, so the test waits until one is queued.
        TestHost.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The share is reported to the server for photo 1 only after the chooser returns
        // RESULT_OK.
        shadowOf(details).receiveResult(chooser, Activity.RESULT_OK, null);
        TestHost.waitFor(() -> server.shared().equals(Arrays.asList(photos.get(1).id())));
    }

    @Test
    public void downloadsThisPhoto() throws Exception {
        PhotoDetailsActivity details = open(1);
        details.findViewById(R.id.btn_download).performClick();
        // The directory string is joined directly to the photo's server name, so it must end with
        // its own separator.
        File file = new File(DownloadDirectory.getDownloadDirectory(details) + "s1.png");
        TestHost.waitFor(() -> file.exists() && Arrays.equals(photos.get(1).bytes(), PhotoListActivityTest.read(file)));
    }

    @Test
    public void beautifyOpensTheEditorOnThisPhoto() throws Exception {
        PhotoDetailsActivity details = open(0);
        details.findViewById(R.id.btn_beautify).performClick();
        Intent editor = shadowOf(details).getNextStartedActivity();
        assertEquals(ModifyPicMainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the type cloud and a path that is this photo's /img/ URL, not a local
        // file.
        assertEquals("cloud", editor.getStringExtra("type"));
        assertTrue(editor.getStringExtra("path").contains("/img/" + photos.get(0).id() + "/"));
    }
}
