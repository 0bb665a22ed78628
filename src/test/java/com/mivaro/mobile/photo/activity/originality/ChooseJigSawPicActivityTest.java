/*
 * Tests picking phone photos for a jigsaw. The jigsaw main screen leads to a folder list built
 * from the media store, then to a photo grid with a strip of chosen photos. Choosing enforces a
 * minimum of two and a maximum of four, each shown by a toast. Removing a photo from the strip
 * must update the count tip and keep the remaining photos in the order they were chosen.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseJigSawPicActivityTest {

    @Test
    public void phonePhotosAreChosenFromAFolderTwoToFourOnly() throws Exception {
        TestHost.startServer().stop();
        for (int i = 0; i < 5; i++)
            TestHost.addPhonePhoto("DCIM/Trip", "p" + i + ".png", 8, 0x3060a0);
        Activity main = Robolectric.buildActivity(JigSawMainActivity.class).setup().get();
        main.findViewById(R.id.choose_from_local_btn).performClick();
        LocalPhotoAlumActivity folders = Robolectric.buildActivity(LocalPhotoAlumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The folder scan runs in the background, so the test waits for its one entry.
        TestHost.waitFor(() -> folders.albumAdapter.getCount() == 1);
        GridView folderGrid = folders.findViewById(R.id.bucket_grid);
        folderGrid.performItemClick(null, 0, 0);
        ChooseJigSawPicActivity choose = Robolectric.buildActivity(ChooseJigSawPicActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        GridView grid = choose.findViewById(R.id.pic_grid);
        AdapterView<?> chosen = choose.findViewById(R.id.choosed_pic_gallery);
        TextView tip = choose.findViewById(R.id.tip_text);

        // One photo is refused.
        grid.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btn_right).performClick();
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(choose.getString(R.string.choose_jigsaw_pic_num_min_tip), ShadowToast.getTextOfLatestToast());
        // A refused choice starts no screen.
        assertNull(shadowOf(choose).getNextStartedActivity());
        // A fifth photo is refused; a tap in the chosen strip removes one.
        for (int i = 1; i < 5; i++)
            grid.performItemClick(null, i, i);
        TestHost.waitFor(() -> choose.getString(R.string.choose_jigsaw_pic_num_max_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, chosen.getAdapter().getCount());
        // Idling lays out the strip's children so their positions can be read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] strip = new int[2], item = new int[2];
        chosen.getLocationOnScreen(strip);
        chosen.getChildAt(1).getLocationOnScreen(item);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent tap = MotionEvent.obtain(0, 0, action, item[0] + 2, item[1] + 2, 0);
            // dispatchTouchEvent expects coordinates local to the strip, so the item's screen
            // position, nudged 2 px inside, is shifted by the strip's own screen position. This
            // taps the second chosen photo, grid position 1.
            tap.offsetLocation(-strip[0], -strip[1]);
            chosen.dispatchTouchEvent(tap);
        }
        // Advancing the clock a second lets delayed callbacks from the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format(choose.getString(R.string.photo_select_num_tip), 3), tip.getText().toString());

        choose.findViewById(R.id.btn_right).performClick();
        Intent jigsaw = shadowOf(choose).getNextStartedActivity();
        assertEquals(JigSawActivity.class.getName(), jigsaw.getComponent().getClassName());
        // The photos left, in the order they were chosen.
        assertArrayEquals(new String[] {choose.photoList.get(0).getData(), choose.photoList.get(2).getData(),
                choose.photoList.get(3).getData()}, jigsaw.getStringArrayExtra("picPath"));
        assertEquals("local", jigsaw.getStringExtra("type"));
    }
}
