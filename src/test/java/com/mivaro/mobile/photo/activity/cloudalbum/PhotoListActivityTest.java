/*
 * Tests an album's photo list and holds helpers that other tests in this package reuse: png,
 * openAlbum, tap, read and chooseMode. Photos sit three to a list row, so photo index i is cell i
 * % 3 of row i / 3. Selecting the last row loads the next page, behind a footer that goes away
 * once everything is loaded. The move, download and delete modes are picked from the top-right
 * popup and all share btn_function, whose action depends on the mode chosen. Results are checked
 * against the test server's stored albums and against files in the download directory.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.download.DownloadDirectory;
import com.mivaro.stub.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photos of an album opened on the album tab: paging, refresh, move, download, delete. */
@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest extends TestHost.WithServer {
    /**
     * Shared with the other tests in this package, which log on the same user.
     */
    static final String PHONE = "13800000007";
    /**
     * Cell ids within a row, indexed by photo index modulo 3.
     */
    private static final int[] CELLS = {R.id.line_item_one, R.id.line_item_two, R.id.line_item_three};

    @Before
    public void setUp() throws Exception {
        logInNewUser(PHONE, "secret77");
    }

    static byte[] png(int color) {
        // An 8 by 6 bitmap filled with one colour; other tests wait for width 8 to know the real
        // image has loaded.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the named album on the album tab and waits for its first load. */
    static PhotoListActivity openAlbum(String name) throws InterruptedException {
        CloudAlbumActivity tab = Robolectric.buildActivity(CloudAlbumActivity.class).setup().get();
        GridView grid = (GridView) tab.findViewById(R.id.cloud_album_grid);
        TestHost.waitFor(() -> grid.getAdapter().getCount() > 0);
        int position = 0;
        // Linear search by album name; the name must be present among the tab's albums.
        while (!name.equals(((AlbumInfo) grid.getAdapter().getItem(position)).getAlbumName()))
            position++;
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        // Waits until the first load ends, or until the offline layout shows that it failed, so
        // callers get a settled list.
        TestHost.waitFor(() -> !list.refreshing || list.findViewById(R.id.offline_layout).isShown());
        return list;
    }

    /** Taps the photo at this index, on a row the list's adapter makes. */
    static void tap(PhotoListActivity list, int index) {
        // For example, index 4 becomes row 1, cell line_item_two.
        View row = list.cloudAdapter.getView(index / 3, null, list.photoListView);
        row.findViewById(CELLS[index % 3]).performClick();
    }

    static void chooseMode(PhotoListActivity list, int id) {
        // The right-hand button opens the popup whose buttons choose the selection mode.
        list.findViewById(R.id.btn_right).performClick();
        list.morePopup.getContentView().findViewById(id).performClick();
    }

    private String album(String name, int photos) {
        String albumId = server.addAlbum(PHONE, name);
        for (int i = 0; i < photos; i++)
            server.addPhoto(albumId, name + i + ".png", new byte[] {(byte) i, 7, (byte) photos, 9});
        return albumId;
    }

    static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            // The checked IOException is wrapped so read can be called inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static String text(PhotoListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesPageByPageUntilAllAreShown() throws Exception {
        album("Trip", 31);
        PhotoListActivity list = openAlbum("Trip");
        // 31 photos but 10 rows after the first load: a first page of 30 photos fills 10 rows of
        // three.
        TestHost.waitFor(() -> list.cloudAdapter.getCount() == 10);
        assertEquals("相册照片：31张", text(list, R.id.photo_num));
        ListView view = list.photoListView;
        // Selecting the last item asks for the next page, which adds the 31st photo as row 11.
        view.setSelection(view.getCount() - 1);
        TestHost.waitFor(() -> list.cloudAdapter.getCount() == 11);
        view.setSelection(view.getCount() - 1);
        // Another request finds nothing more, and the footer is removed.
        TestHost.waitFor(() -> view.getFooterViewsCount() == 0);
    }

    @Test
    public void emptyAlbumSaysSoAndAFailedPageIsRetried() throws Exception {
        album("Empty", 0);
        PhotoListActivity empty = openAlbum("Empty");
        // An empty album shows the no-content layout and its message as soon as the first load
        // ends.
        assertTrue(empty.findViewById(R.id.no_content_layout).isShown());
        assertEquals("还没有任何照片，赶快上传照片吧！", text(empty, R.id.txt_no_content));

        album("Big", 40);
        PhotoListActivity list = openAlbum("Big");
        // Ending the sessions makes the next page request fail, which the retry hint then shows.
        server.endSessions();
        ListView view = list.photoListView;
        view.setSelection(view.getCount() - 1);
        TestHost.waitFor(() -> view.findViewById(R.id.not_record_layout).isShown());
        TextView hint = (TextView) view.findViewById(R.id.hint_text);
        assertEquals("重试", hint.getText().toString());
        // Logging on again before the retry lets the repeated request succeed.
        TestHost.logIn(PHONE, "secret77");
        ((View) hint.getParent().getParent()).performClick();
        // 40 photos: the 30 of page one plus the 10 of the retried page need 14 rows, since 40 / 3
        // rounded up is 14.
        TestHost.waitFor(() -> list.cloudAdapter.getCount() == 14);
    }

    @Test
    public void pullingDownReloadsPageOne() throws Exception {
        String albumId = album("Pull", 2);
        PhotoListActivity list = openAlbum("Pull");
        server.addPhoto(albumId, "new.png", new byte[] {1});
        ListView view = list.photoListView;
        long t = SystemClock.uptimeMillis();
        // A pull that a parent cancels closes the header again, without a refresh.
        View head = view.findViewById(R.id.head_tipsTextView);
        // Climbs to the header view that is a direct child of the list; its top padding is what a
        // pull changes.
        while (head.getParent() != view)
            head = (View) head.getParent();
        // The resting padding keeps the header hidden; a pull must increase it.
        int hidden = head.getPaddingTop();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves to y 40, 70, 100, 130 and 160, a 150 px pull from the down at y 10.
        for (int y = 40; y <= 160; y += 30)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        assertTrue(head.getPaddingTop() > hidden);
        // CANCEL, as sent when a parent takes over the gesture, must restore the resting padding
        // without a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 170, MotionEvent.ACTION_CANCEL, 50, 160, 0));
        assertEquals(hidden, head.getPaddingTop());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // A longer pull, down to y 640, is enough that lifting the finger starts a refresh.
        for (int y = 40; y <= 640; y += 30)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 640, 0));
        TextView tips = (TextView) view.findViewById(R.id.head_tipsTextView);
        assertEquals("正在刷新...", tips.getText().toString());
        // The refresh reloads page one, so the count now includes new.png and reads 3.
        TestHost.waitFor(() -> text(list, R.id.photo_num).equals("相册照片：3张"));
        // When the reload is done, the tip text and the progress bar are back in their idle state.
        assertEquals("下拉刷新", tips.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.head_progressBar).getVisibility());
    }

    @Test
    public void movesSelectedPhotosToAnotherAlbum() throws Exception {
        String otherId = album("Other", 0);
        String fromId = album("From", 3);
        PhotoListActivity list = openAlbum("From");
        chooseMode(list, R.id.btn_move);
        // Selects photos 0 and 2, both in row 0.
        tap(list, 0);
        tap(list, 2);
        list.findViewById(R.id.btn_function).performClick();
        // The dialog lists albumList; the loop finds Other's position instead of assuming an
        // order.
        AlertDialog choice = (AlertDialog) list.albumChoiceDialog;
        int other = 0;
        while (!((AlbumInfo) list.albumList.get(other)).getAlbumId().equals(otherId))
            other++;
        shadowOf(choice).clickOnItem(other);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One photo is left in From and two are now in Other, and the list leaves move mode, so
        // the upload button shows again.
        TestHost.waitFor(() -> text(list, R.id.photo_num).equals("相册照片：1张"));
        assertEquals(2, server.albums(PHONE).stream().filter(a -> a.id().equals(otherId)).findFirst().get().photos().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void downloadsUpToTenSelectedPhotos() throws Exception {
        album("Down", 11);
        PhotoListActivity list = openAlbum("Down");
        chooseMode(list, R.id.btn_download);
        // Eleven taps: the eleventh is refused with a toast, leaving ten selected.
        for (int i = 0; i < 11; i++)
            tap(list, i);
        assertEquals("最多一次性下载十张", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.cloudAdapter.getSelectedPhotos().size());
        list.findViewById(R.id.btn_function).performClick();
        String dir = DownloadDirectory.getDownloadDirectory(list);
        // The first ten photos in the server's list are the selected ones; Down0.png, last in that
        // list, must not be downloaded.
        for (LocalServer.Photo photo : server.albums(PHONE).get(0).photos().subList(0, 10)) {
            File file = new File(dir + photo.name());
            // Waits for the full length first, then for identical bytes.
            TestHost.waitFor(() -> file.length() == photo.bytes().length);
            TestHost.waitFor(() -> Arrays.equals(photo.bytes(), read(file)));
        }
        assertFalse(new File(dir + "Down0.png").exists());
        // The final toast appears only after all ten downloads end.
        TestHost.waitFor(() -> "Download finished".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesSelectedPhotosAfterConfirming() throws Exception {
        album("Del", 3);
        PhotoListActivity list = openAlbum("Del");
        chooseMode(list, R.id.btn_del);
        tap(list, 1);
        list.findViewById(R.id.btn_function).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In this dialog positiveButton cancels: the dialog closes, nothing is deleted, and
        // btn_cancel then leaves delete mode.
        confirm.findViewById(R.id.positiveButton).performClick();
        assertFalse(confirm.isShowing());
        list.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_upload).getVisibility());
        assertEquals(3, server.albums(PHONE).get(0).photos().size());

        chooseMode(list, R.id.btn_del);
        tap(list, 0);
        tap(list, 1);
        list.findViewById(R.id.btn_function).performClick();
        // negativeButton confirms; deleting items 0 and 1 removes the two newest photos and leaves
        // Del0.png.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestHost.waitFor(() -> text(list, R.id.photo_num).equals("相册照片：1张"));
        assertEquals("Del0.png", server.albums(PHONE).get(0).photos().get(0).name());
    }

    @Test
    public void aBatchWithTwoFailedDownloadsRemovesBothPartFiles() throws Exception {
        album("Parts", 2);
        PhotoListActivity list = openAlbum("Parts");
        DownloadManager downloads = DownloadManager.getInstance();
        // Opens a batch of two downloads for the list's context.
        assertTrue(downloads.prepareDownload(list, 2));
        String dir = DownloadDirectory.getDownloadDirectory(list);
        File one = new File(dir + "one.png");
        File two = new File(dir + "two.png");
        // Files already on disk for the two downloads in the batch.
        Files.write(one.toPath(), new byte[] {1});
        Files.write(two.toPath(), new byte[] {2});
        downloads.addDownloading(server.baseUrl() + "file/1");
        downloads.addDownloading(server.baseUrl() + "file/2");
        // each download thread reports its failure and then the end of its download
        downloads.addFailedFile("one.png");
        downloads.finishDownload(list, "one.png");
        downloads.addFailedFile("two.png");
        downloads.finishDownload(list, "two.png");
        // Once the batch's last download finishes, the files of every failed download are gone,
        // not only the last one.
        assertFalse(one.exists());
        assertFalse(two.exists());
    }
}
