/*
 * Follows cloud photos end to end: the jigsaw main screen, the logon gate, the cloud album grid,
 * paged photo choosing, and the jigsaw screen downloading what was chosen. Each step builds the
 * next activity from the intent the previous screen started, so extras such as the album id carry
 * through. The test server comes from TestHost.WithServer, and setUp registers the account the
 * test later logs in with.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.cloudalbum.CloudAlbumActivity;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.AlbumInfo;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseCloudPhotoActivityTest extends TestHost.WithServer {
    private static final String PHONE = "13912345678";

    @Before
    public void setUp() throws Exception {
        // The user exists but is not logged in, so the first cloud click must go to logon.
        server.addUser(PHONE, "pass1234");
    }

    @Test
    public void cloudPhotosArePagedChosenAndJoinedWhenLoggedIn() throws Exception {
        String album = server.addAlbum(PHONE, "Trip");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Eleven photos force a second page when the album is listed.
        for (int i = 0; i < 11; i++)
            server.addPhoto(album, "p" + i + ".png", png.toByteArray());

        // Logged out, the cloud button leads to the logon screen.
        Activity main = Robolectric.buildActivity(JigSawMainActivity.class).setup().get();
        main.findViewById(R.id.choose_from_cloud_btn).performClick();
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestHost.logIn(PHONE, "pass1234");
        main.findViewById(R.id.choose_from_cloud_btn).performClick();
        Intent albums = shadowOf(main).getNextStartedActivity();
        Activity albumScreen = Robolectric.buildActivity(CloudAlbumActivity.class, albums).setup().get();
        GridView grid = albumScreen.findViewById(R.id.cloud_album_grid);
        // Albums load in the background, so the test waits for the single album to appear.
        TestHost.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Trip", ((AlbumInfo) grid.getAdapter().getItem(0)).getAlbumName());
        grid.performItemClick(null, 0, 0);

        // Both pages (9 + 2 photos, three a row) come in; a photo of each is chosen.
        ChooseCloudPhotoActivity choose = Robolectric.buildActivity(ChooseCloudPhotoActivity.class,
                shadowOf(albumScreen).getNextStartedActivity()).setup().get();
        ListView rows = choose.findViewById(R.id.photo_grid);
        // A count of 4 rows shows that the second page has arrived too.
        TestHost.waitFor(() -> choose.photoAdapter.getCount() == 4);
        // Adapter items are rows of three. Row 0's first slot and row 3's second slot pick one
        // photo from each page, since row 3 holds photos 10 and 11.
        choose.photoAdapter.getView(0, null, rows).findViewById(R.id.line_item_one).performClick();
        choose.photoAdapter.getView(3, null, rows).findViewById(R.id.line_item_two).performClick();
        assertEquals(2, choose.chosenAdapter.getCount());

        choose.findViewById(R.id.btn_right).performClick();
        Intent jigsaw = shadowOf(choose).getNextStartedActivity();
        // The jigsaw intent carries the source type, the album, and the chosen photos' server
        // image URLs.
        assertEquals("cloud", jigsaw.getStringExtra("type"));
        assertEquals(album, jigsaw.getStringExtra("albumId"));
        String[] urls = jigsaw.getStringArrayExtra("picPath");
        assertEquals(2, urls.length);
        assertTrue(urls[0].startsWith(server.baseUrl() + "img/"));

        // The jigsaw screen loads both photos from the server into its slots.
        JigSawActivity activity = Robolectric.buildActivity(JigSawActivity.class, jigsaw).setup().get();
        // The loading dialog closes once both downloads have finished.
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String drawn = shadowOf(JigSawActivityTest.drawn(activity.jigSawView)).getDescription();
        // Each drawn photo adds one "transformed by" to the description, so two photos split it
        // into three parts.
        assertEquals(3, drawn.split("transformed by").length);
    }
}
