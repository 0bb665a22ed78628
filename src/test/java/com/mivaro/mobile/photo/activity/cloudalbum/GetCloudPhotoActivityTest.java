/*
 * Drives the pick-one-photo flow across two screens: the album tab is started in pick mode, a tap
 * on its first album starts the photo picker, and a tap on a photo cell finishes the picker with a
 * result. That result is handed back to the album tab through its shadow, using the intent the tab
 * started. The tab then finishes with result code 1 and an intent that carries the album id, the
 * photo id and a large-image URL.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import static com.mivaro.mobile.photo.activity.cloudalbum.PhotoListActivityTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking one cloud photo for another screen: album tab in pick mode, album, photo. */
@RunWith(RobolectricTestRunner.class)
public class GetCloudPhotoActivityTest extends TestHost.WithServer {

    @Before
    public void setUp() throws Exception {
        // Each test starts with a new user logged on, so the album tab loads only that user's
        // albums from the test server.
        logInNewUser(PHONE, "secret77");
    }

    @Test
    public void picksOnePhotoOfAnAlbum() throws Exception {
        String albumId = server.addAlbum(PHONE, "Pick");
        String first = server.addPhoto(albumId, "a.png", new byte[] {1});
        server.addPhoto(albumId, "b.png", new byte[] {2});
        // Pick mode is requested by this boolean extra alone; no other extra goes with it.
        Intent pick = new Intent().putExtra("isGetSinglePhoto", true);
        CloudAlbumActivity tab = Robolectric.buildActivity(CloudAlbumActivity.class, pick).setup().get();
        GridView grid = (GridView) tab.findViewById(R.id.cloud_album_grid);
        TestHost.waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        GetCloudPhotoActivity picker = Robolectric.buildActivity(GetCloudPhotoActivity.class, open).setup().get();
        ListView photos = (ListView) picker.findViewById(R.id.photo_grid);
        // Two photos but one adapter item: the picker's adapter counts rows, and both photos fit
        // in row 0.
        TestHost.waitFor(() -> picker.photoAdapter.getCount() == 1);
        View row = picker.photoAdapter.getView(0, null, photos);
        // The second cell of row 0 holds a.png, since the result checked below must carry the id
        // of first.
        row.findViewById(R.id.line_item_two).performClick();
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        // The same intent the tab started is passed back, so the result is matched to the tab's
        // own request.
        shadowOf(tab).receiveResult(open, shadowOf(picker).getResultCode(), chosen);
        assertTrue(tab.isFinishing());
        // The tab forwards the pick with code 1; the extras below must name the album, the photo
        // and a URL containing that photo's /img/ path.
        assertEquals(1, shadowOf(tab).getResultCode());
        Intent result = shadowOf(tab).getResultIntent();
        assertEquals(albumId, result.getStringExtra("albumId"));
        assertEquals(first, result.getStringExtra("picId"));
        assertTrue(result.getStringExtra("largeUrl").contains("/img/" + first + "/"));
    }
}
