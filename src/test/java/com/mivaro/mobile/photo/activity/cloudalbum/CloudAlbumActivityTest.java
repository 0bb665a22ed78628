/*
 * Tests the album tab against the local server, with the user added in setUp. openTab logs in
 * through the logon screen, builds the tab and waits for its isLoading flag to drop. names reads
 * album names from the adapter, and the tests use those positions to long-press and tap.
 * confirmName and manage drive the name and manage dialogs by button id, and toast waits for a
 * toast's text, since many results arrive from background requests.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.setting.SettingActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The album tab: browse, create, rename, share, delete and open albums against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumActivityTest extends TestHost.WithServer {
    private static final String PHONE = "13800000006";
    /**
     * Set only by openTab; the pause and resume test depends on it.
     */
    private ActivityController<CloudAlbumActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.addUser(PHONE, "pass1234");
    }

    /** Logs in, opens the album tab and waits until its list is loaded. */
    private CloudAlbumActivity openTab() throws Exception {
        TestHost.logIn(PHONE, "pass1234");
        controller = Robolectric.buildActivity(CloudAlbumActivity.class).setup();
        CloudAlbumActivity activity = controller.get();
        // The load runs in the background; waitFor idles the main looper until the flag clears.
        TestHost.waitFor(() -> !activity.isLoading);
        return activity;
    }

    /**
     * Album names in adapter order, which is also the grid's order.
     */
    private static List<String> names(CloudAlbumActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.albumAdapter.getCount(); i++) {
            names.add(((AlbumInfo) activity.albumAdapter.getItem(i)).getAlbumName());
        }
        return names;
    }

    private static void toast(String text) throws Exception {
        // Passes once the latest toast carries exactly this text, so an earlier toast with the
        // same text that is still the latest also passes.
        TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the name field of the latest dialog and presses its confirm button. */
    private static void confirmName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd_compare)).setText(name);
        // The name is confirmed with the negativeButton id, while in deleteAlbum positiveButton
        // cancels.
        dialog.findViewById(R.id.negativeButton).performClick();
    }

    /** Long-presses the album at position and presses a button of the manage dialog. */
    private static void manage(CloudAlbumActivity activity, int position, int button) {
        GridView grid = activity.albumGrid;
        // Calls the long-click listener directly with a null view, so the listener must rely only
        // on the position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void browseAlbums() throws Exception {
        // Before any login the tab shows the no-content layout, and its left button opens the
        // logon screen.
        CloudAlbumActivity loggedOut = Robolectric.buildActivity(CloudAlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.no_content_layout).getVisibility());
        loggedOut.findViewById(R.id.btn_left).performClick();
        assertEquals(LogonActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        String trip = server.addAlbum(PHONE, "Trip");
        // Trip gets two photos, so its row shows the count 2 and a cover; Empty gets none.
        server.addPhoto(trip, "a.png", PhotoListActivityTest.png(0));
        server.addPhoto(trip, "b.png", PhotoListActivityTest.png(0));
        server.addAlbum(PHONE, "Empty");
        CloudAlbumActivity activity = openTab();
        assertEquals(View.VISIBLE, activity.albumGrid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.load).getVisibility());
        // Positions are looked up by name rather than assumed from the order the server lists
        // albums in.
        View item = activity.albumAdapter.getView(names(activity).indexOf("Trip"), null, activity.albumGrid);
        assertEquals("Trip", ((TextView) item.findViewById(R.id.album_name)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.photo_num)).getText().toString());
        ImageView cover = (ImageView) item.findViewById(R.id.album_cover);
        // The cover loads in the background, so the test waits until a bitmap 8 pixels wide is
        // shown.
        TestHost.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 8);
        // The row recycled for an album without a cover shows the placeholder, not Trip's cover.
        activity.albumAdapter.getView(names(activity).indexOf("Empty"), item, activity.albumGrid);
        assertEquals(R.drawable.bg_square_by_default, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void browseEmptyAndRetry() throws Exception {
        // A user with no albums on the tab sees the no-content layout, with the cloud_album_create
        // text.
        CloudAlbumActivity activity = openTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_content_layout).getVisibility());
        assertEquals(activity.getString(R.string.cloud_album_create),
                ((TextView) activity.findViewById(R.id.txt_no_content)).getText().toString());

        // A failed load shows the retry view; its button loads again.
        server.addAlbum(PHONE, "Later");
        // Ending the server's sessions makes the next load fail, so the refresh lands on the
        // offline layout even though an album now exists.
        server.endSessions();
        activity.findViewById(R.id.btn_offline_refresh).performClick();
        TestHost.waitFor(() -> !activity.isLoading);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline_layout).getVisibility());
        // After a new login the same refresh button loads successfully.
        TestHost.logIn(PHONE, "pass1234");
        activity.findViewById(R.id.btn_offline_refresh).performClick();
        TestHost.waitFor(() -> !activity.isLoading);
        assertEquals(List.of("Later"), names(activity));
        assertEquals(View.VISIBLE, activity.albumGrid.getVisibility());
    }

    @Test
    public void createAlbum() throws Exception {
        CloudAlbumActivity activity = openTab();
        activity.findViewById(R.id.btn_left).performClick();
        confirmName("Summer");
        // Waits for the list to reload with the new album before checking the server.
        TestHost.waitFor(() -> names(activity).contains("Summer"));
        assertEquals("Summer", server.albums(PHONE).get(0).name());
    }

    @Test
    public void createAlbumRefusesEmptyDuplicateAndTwentyFirst() throws Exception {
        server.addAlbum(PHONE, "Summer");
        CloudAlbumActivity activity = openTab();
        activity.findViewById(R.id.btn_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A blank name and then a name already in use are both refused with toasts, while the
        // dialog stays open and the server's album count stays at two.
        confirmName("  ");
        toast("\u8BF7\u8F93\u5165\u76F8\u518C\u540D");
        confirmName("Summer");
        toast("相册名已存在");
        assertTrue(dialog.isShowing());
        assertEquals(2, server.albums(PHONE).size());

        // Nineteen more albums bring the reloaded list to twenty, and the create button then
        // refuses a twenty-first.
        for (int i = 1; i < 20; i++) {
            server.addAlbum(PHONE, "A" + i);
        }
        activity.loadAlbums();
        TestHost.waitFor(() -> activity.albumAdapter.getCount() == 20);
        activity.findViewById(R.id.btn_left).performClick();
        toast(activity.getString(R.string.albumn_count_limit));
        // No new dialog opens: the latest one is still the earlier name dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void renameAlbum() throws Exception {
        // A photo goes into the album the user already has on the server before Old and Other are
        // added.
        server.addPhoto(server.albums(PHONE).get(0).id(), "a.png", PhotoListActivityTest.png(0));
        server.addAlbum(PHONE, "Old");
        server.addAlbum(PHONE, "Other");
        CloudAlbumActivity activity = openTab();
        // The system album (privacy 3) is not managed.
        GridView grid = activity.albumGrid;
        // Position 2 is expected to hold that album; the refusal leaves manageDialog null.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
        toast("\u7cfb\u7edf\u76f8\u518c\u4e0d\u53ef\u7f16\u8f91");
        assertNull(activity.manageDialog);
        int old = names(activity).indexOf("Old");
        // btn_move opens the rename dialog: a name in use is refused, then New is accepted, and
        // the list and the server show it at the same position.
        manage(activity, old, R.id.btn_move);
        confirmName("Other");
        toast("相册名已存在");
        confirmName("New");
        TestHost.waitFor(() -> names(activity).get(old).equals("New"));
        assertEquals("New", server.albums(PHONE).get(old).name());
    }

    @Test
    public void shareAlbum() throws Exception {
        String album = server.addAlbum(PHONE, "Trip");
        server.addPhoto(album, "a.png", PhotoListActivityTest.png(0));
        CloudAlbumActivity activity = openTab();
        manage(activity, 0, R.id.btn_download);
        // The chooser is started after background work, so the test waits for it.
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an image share that carries a stream and non-empty text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    @Test
    public void deleteAlbum() throws Exception {
        server.addAlbum(PHONE, "Keep");
        server.addAlbum(PHONE, "Gone");
        CloudAlbumActivity activity = openTab();
        int gone = names(activity).indexOf("Gone");
        manage(activity, gone, R.id.btn_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The cancel button closes the dialog and deletes nothing.
        confirm.findViewById(R.id.positiveButton).performClick();
        assertFalse(confirm.isShowing());
        // The server still holds all three albums.
        assertEquals(3, server.albums(PHONE).size());

        manage(activity, gone, R.id.btn_delete);
        // negativeButton confirms the delete; the list reloads to only Keep, and the server drops
        // to two albums.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestHost.waitFor(() -> names(activity).equals(List.of("Keep")));
        assertEquals(2, server.albums(PHONE).size());
        // The photo screen's move list no longer offers it.
        activity.albumGrid.performItemClick(null, 0, 0);
        // albumList in the started intent holds one AlbumInfo for each album the tab lists.
        List<AlbumInfo> moveTo = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("albumList");
        assertEquals(1, moveTo.size());
        assertEquals("Keep", moveTo.get(0).getAlbumName());
    }

    @Test
    public void openAlbumSettingsAndExit() throws Exception {
        String album = server.addAlbum(PHONE, "Trip");
        CloudAlbumActivity activity = openTab();
        activity.albumGrid.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(album, open.getStringExtra("albumId"));
        assertEquals("Trip", open.getStringExtra("albumName"));

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back is sent twice: the first press only shows a toast and keeps the tab open, and the
        // second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        TestHost.waitFor(activity::isFinishing);
    }

    @Test
    public void reloadOnReturnOnlyAfterChange() throws Exception {
        server.addAlbum(PHONE, "First");
        CloudAlbumActivity activity = openTab();
        server.addAlbum(PHONE, "Second");
        // A pause and resume with nothing marked as changed does not reload, so Second stays
        // unseen.
        controller.pause().resume();
        TestHost.waitFor(() -> !activity.isLoading);
        assertEquals(List.of("First"), names(activity));

        // Back from the photo screen (request 3): the list reloads.
        activity.albumGrid.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        // The result is delivered while the tab is paused, and even result code 0 makes it reload
        // on resume.
        shadowOf(activity).receiveResult(open, 0, null);
        controller.resume();
        TestHost.waitFor(() -> names(activity).size() == 2);

        // After an upload the app marks the albums changed: the list reloads.
        server.addAlbum(PHONE, "Third");
        // The flag is set directly on the app object the tab holds, with no upload taking place.
        activity.photosApp.setUploadPending(true);
        controller.pause().resume();
        TestHost.waitFor(() -> names(activity).size() == 3);
        assertFalse(activity.photosApp.isUploadPending());
        // No screen was started along the way, so the reload happens in place.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
