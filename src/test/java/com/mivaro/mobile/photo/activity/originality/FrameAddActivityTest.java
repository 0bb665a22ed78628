/*
 * Checks the frames screen. The asset path of the chosen frame is kept in framePath, with one
 * gallery for plain frames and one for colour frames, switched by two radio buttons. The chosen
 * asset is drawn stretched over the shared photo into a new bitmap, which btn_right stores in the
 * BitmapUtils singleton.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Frames from the assets laid over the photo. */
@RunWith(RobolectricTestRunner.class)
public class FrameAddActivityTest {

    @Test
    public void framesFromBothStripsLaidOverThePhoto() {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        BitmapUtils.getInstance().setBitmap(photo);
        FrameAddActivity frames = Robolectric.buildActivity(FrameAddActivity.class).setup().get();
        // Before any tap, the first plain frame is already chosen.
        assertEquals("frame/0.png", frames.framePath);
        ViewGroup simple = (ViewGroup) frames.simpleFrameGallery.getChildAt(0);
        assertEquals(23, simple.getChildCount());
        // The tile index and the asset name match, so tile 3 gives frame/3.png.
        simple.getChildAt(3).performClick();
        assertEquals("frame/3.png", frames.framePath);
        // legacy graphics record what was drawn: the 48x64 frame asset stretched over the photo
        assertTrue(shadowOf(frames.bitmap).getDescription().contains("taken from Rect(0, 0 - 48, 64)"));
        // The frame is scaled to the photo, not the photo to the frame, so the result keeps the
        // photo's 120 px width.
        assertEquals(120, frames.bitmap.getWidth());

        ((RadioButton) frames.findViewById(R.id.color_frame_btn)).setChecked(true);
        // Checking the colour button swaps which gallery is shown and selects that gallery's first
        // frame.
        assertEquals(View.VISIBLE, frames.colorFrameGallery.getVisibility());
        assertEquals(View.GONE, frames.simpleFrameGallery.getVisibility());
        assertEquals("frame_color/0.png", frames.framePath);
        ViewGroup color = (ViewGroup) frames.colorFrameGallery.getChildAt(0);
        assertEquals(4, color.getChildCount());
        color.getChildAt(2).performClick();
        assertEquals("frame_color/2.png", frames.framePath);
        ((RadioButton) frames.findViewById(R.id.simple_frame_btn)).setChecked(true);
        // Going back to plain frames restores the last plain choice, frame/3.png, and not
        // frame/0.png.
        assertEquals("frame/3.png", frames.framePath);

        frames.findViewById(R.id.btn_right).performClick();
        assertSame(frames.bitmap, BitmapUtils.getInstance().getBitmap());
        // The framed result is a new bitmap, not the photo that was handed in.
        assertTrue(frames.bitmap != photo);
    }
}
