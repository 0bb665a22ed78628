package com.mivaro.mobile.photo.activity.cloudalbum;

import static com.mivaro.mobile.photo.activity.cloudalbum.PhotoListActivityTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.mivaro.mobile.photo.utils.download.DownloadDirectory;
import com.mivaro.mobile.photo.utils.view.MyImageView;
import com.mivaro.stub.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One photo full screen, opened with a tap in an album of the album tab, and what it offers. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsActivityTest {
    private LocalServer server;
    private String albumId;
    private List<LocalServer.Photo> photos;
    private PhotoListActivity list;
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        server.addUser(PHONE, "secret77");
        TestHost.logIn(PHONE, "secret77");
        albumId = server.addAlbum(PHONE, "Seen");
        for (int i = 0; i < 3; i++)
            server.describe(server.addPhoto(albumId, "s" + i + ".png", PhotoListActivityTest.png(0xFF102030 + i)), "photo " + i);
        photos = server.albums(PHONE).get(0).photos();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the photo at this index in the album's list; returns the details screen it opens. */
    private PhotoDetailsActivity open(int index) throws InterruptedException {
        list = PhotoListActivityTest.openAlbum("Seen");
        PhotoListActivityTest.tap(list, index);
        opened = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoDetailsActivity.class, opened).setup().get();
    }

    private static String desc(PhotoDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.photo_desc)).getText().toString();
    }

    private static MyImageView shownImage(Gallery gallery) {
        return (MyImageView) ((ViewGroup) gallery.getSelectedView()).getChildAt(0);
    }

    private static void touch(Activity activity, int action, float x, float y, long time) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void showsTheTappedPhotoLargeAndATapTogglesTheBar() throws Exception {
        PhotoDetailsActivity details = open(1);
        Gallery gallery = (Gallery) details.findViewById(R.id.gallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("photo 1", desc(details));
        TestHost.waitFor(() -> shownImage(gallery).getImageWidth() == 8);

        View bar = details.findViewById(R.id.bottom);
        long t = SystemClock.uptimeMillis();
        touch(details, MotionEvent.ACTION_DOWN, 100, 100, t);
        touch(details, MotionEvent.ACTION_UP, 100, 100, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.waitFor(() -> bar.getVisibility() == View.INVISIBLE);
        touch(details, MotionEvent.ACTION_DOWN, 100, 100, t + 2000);
        touch(details, MotionEvent.ACTION_UP, 100, 100, t + 2050);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void setsTheAlbumCoverThatTheAlbumTabShows() throws Exception {
        PhotoDetailsActivity details = open(2);
        details.findViewById(R.id.btn_cover).performClick();
        TestHost.waitFor(() -> "设置封面成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(photos.get(2).id(), server.albums(PHONE).get(0).coverId());

        CloudAlbumActivity tab = Robolectric.buildActivity(CloudAlbumActivity.class).setup().get();
        GridView grid = (GridView) tab.findViewById(R.id.cloud_album_grid);
        TestHost.waitFor(() -> grid.getAdapter().getCount() > 0);
        String cover = ((AlbumInfo) grid.getAdapter().getItem(0)).getCover();
        assertTrue(cover, cover.contains("/img/" + photos.get(2).id() + "/"));
    }

    @Test
    public void deletesThisPhotoThenTheLastClosesTheScreen() throws Exception {
        PhotoDetailsActivity details = open(2);
        details.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestHost.waitFor(() -> desc(details).equals("photo 1"));
        assertEquals(2, server.albums(PHONE).get(0).photos().size());
        for (int left = 2; left > 0; left--) {
            details.findViewById(R.id.btn_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
            int remaining = left - 1;
            TestHost.waitFor(() -> server.albums(PHONE).get(0).photos().size() == remaining);
        }
        TestHost.waitFor(details::isFinishing);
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
        TestHost.waitFor(() -> "请编辑照片描述".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) editor.findViewById(R.id.edit_pic_desc)).setText("  At the lake ");
        editor.findViewById(R.id.btn_modify_desc).performClick();
        TestHost.waitFor(editor::isFinishing);
        assertEquals("At the lake", server.albums(PHONE).get(0).photos().get(0).description());
        shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("At the lake", desc(details));
    }

    @Test
    public void sharesThePhotoThenReportsTheShare() throws Exception {
        PhotoDetailsActivity details = open(1);
        details.findViewById(R.id.btn_share).performClick();
        TestHost.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        shadowOf(details).receiveResult(chooser, Activity.RESULT_OK, null);
        TestHost.waitFor(() -> server.shared().equals(Arrays.asList(photos.get(1).id())));
    }

    @Test
    public void downloadsThisPhoto() throws Exception {
        PhotoDetailsActivity details = open(1);
        details.findViewById(R.id.btn_download).performClick();
        File file = new File(DownloadDirectory.getDownloadDirectory(details) + "s1.png");
        TestHost.waitFor(() -> file.exists() && Arrays.equals(photos.get(1).bytes(), read(file)));
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void beautifyOpensTheEditorOnThisPhoto() throws Exception {
        PhotoDetailsActivity details = open(0);
        details.findViewById(R.id.btn_beautify).performClick();
        Intent editor = shadowOf(details).getNextStartedActivity();
        assertEquals(ModifyPicMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("cloud", editor.getStringExtra("type"));
        assertTrue(editor.getStringExtra("path").contains("/img/" + photos.get(0).id() + "/"));
    }
}
