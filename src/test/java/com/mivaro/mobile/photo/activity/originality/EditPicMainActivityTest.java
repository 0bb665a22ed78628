/*
 * Drives the photo editor's crop, rotate and sharpen tools through their buttons and checks the
 * edited bitmap's size, pixels or drawing record. Each test puts a photo into the BitmapUtils
 * singleton and opens one tool with open. Where a test checks saving, it presses btn_right and
 * asserts that the singleton now holds the editor's own bitmap. Crop ratios are picked from a
 * popup grid by pickRatio, and sharpening is polled with TestHost.waitFor because its result does
 * not appear at once.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The edit screen: crop, rotate and sharpen. */
@RunWith(RobolectricTestRunner.class)
public class EditPicMainActivityTest {

    private static EditPicMainActivity open(Bitmap photo, int tool) {
        BitmapUtils.getInstance().setBitmap(photo);
        EditPicMainActivity edit = Robolectric.buildActivity(EditPicMainActivity.class).setup().get();
        edit.findViewById(tool).performClick();
        // Runs whatever the tool click posted to the main looper, so the tool's views are ready
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static void pickRatio(EditPicMainActivity edit, int position) {
        edit.findViewById(R.id.cut_scale_btn).performClick();
        // The popup must be open before its grid can be reached through the content view. Picking
        // an item closes it again, and only confirm_cut_btn applies the crop.
        assertTrue(edit.scalePopup.isShowing());
        GridView grid = (GridView) edit.scalePopup.getContentView().findViewById(R.id.scale_gridview);
        grid.performItemClick(null, position, position);
        assertFalse(edit.scalePopup.isShowing());
        edit.findViewById(R.id.confirm_cut_btn).performClick();
    }

    @Test
    public void cropToTheChosenRatioResetAndKeep() {
        EditPicMainActivity edit = open(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), R.id.cut_btn);
        // On 300x200 the largest 1:1 crop is limited by the height, so it is 200x200.
        pickRatio(edit, 0); // 1:1
        assertEquals(200, edit.bitmap.getWidth());
        assertEquals(200, edit.bitmap.getHeight());
        // Reset brings back the full 300x200 photo, so the next ratio is cut from the original and
        // not from the square.
        edit.findViewById(R.id.cut_reset_btn).performClick();
        assertEquals(300, edit.bitmap.getWidth());
        // For 2:4 the height still limits: 200 high gives 200 * 2 / 4 = 100 wide.
        pickRatio(edit, 3); // 2:4
        assertEquals(100, edit.bitmap.getWidth());
        assertEquals(200, edit.bitmap.getHeight());
        edit.findViewById(R.id.btn_right).performClick();
        assertSame(edit.bitmap, BitmapUtils.getInstance().getBitmap());
    }

    @Test
    public void slowCornerDragKeepsTheRatio() {
        EditPicMainActivity edit = open(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), R.id.cut_btn);
        edit.findViewById(R.id.cut_scale_btn).performClick();
        ((GridView) edit.scalePopup.getContentView().findViewById(R.id.scale_gridview)).performItemClick(null, 5, 5); // 16:9
        // The crop starts full width and centred; its lower right handle is dragged in 1 px a step.
        View view = edit.cutView;
        // Bitmap px per view px once the photo is fitted into the view, never below 1, so a small
        // photo is not enlarged. For example, a 150x150 view gives max(1, 2, 1.33) = 2.
        float scale = Math.max(1, Math.max(300f / view.getWidth(), 200f / view.getHeight()));
        // width is the photo's shown width and right is the x of its right edge once it is
        // centred. With scale 2 in a 150 px view, width is 150 and right is 150.
        int width = (int) (300 / scale), right = (view.getWidth() - width) / 2 + width;
        // The 16:9 crop spans the whole shown width, so its height is 9 * width / 16 in integer
        // maths (150 gives 84), centred vertically. bottom is its lower edge.
        int bottom = (view.getHeight() - 9 * width / 16) / 2 + 9 * width / 16;
        Gestures.touch(view, MotionEvent.ACTION_DOWN, right, bottom);
        // Each step goes 1 px left and 9/16 px up, along the crop's own diagonal, so no single
        // step asks for another ratio. Forty steps take 40 view px off.
        for (int i = 1; i <= 40; i++)
            Gestures.touch(view, MotionEvent.ACTION_MOVE, right - i, bottom - i * 9 / 16f);
        Gestures.touch(view, MotionEvent.ACTION_UP, right - 40, bottom);
        edit.findViewById(R.id.confirm_cut_btn).performClick();
        // An error of about a view px on each side becomes up to scale bitmap px, hence the
        // tolerance of 2 * scale here and scale for the width.
        assertEquals(edit.bitmap.getWidth() * 9 / 16f, edit.bitmap.getHeight(), 2 * scale);
        // 40 view px off the shown width is 40 * scale bitmap px. With scale 2 and width 150 that
        // gives (150 - 40) * 2 = 220.
        assertEquals((width - 40) * scale, edit.bitmap.getWidth(), scale);
    }

    @Test
    public void rotateFlipAndTurnFreely() {
        EditPicMainActivity edit = open(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), R.id.rotate_btn);
        // A clockwise quarter turn of 300x200 makes it 200 wide; the anticlockwise turn below
        // brings it back to 300.
        edit.findViewById(R.id.cw_rotate_btn).performClick();
        assertEquals(200, edit.bitmap.getWidth());
        edit.findViewById(R.id.aw_rotate_btn).performClick();
        assertEquals(300, edit.bitmap.getWidth());
        // legacy graphics keep no turned pixels, only the transform that made the bitmap
        edit.findViewById(R.id.lr_rotate_btn).performClick();
        // lr is a scale of -1 in x; ud below is a scale of -1 in y.
        assertTrue(shadowOf(edit.bitmap).getDescription().endsWith("post=[scale -1.0 1.0]] with filter"));
        edit.findViewById(R.id.ud_rotate_btn).performClick();
        assertTrue(shadowOf(edit.bitmap).getDescription().endsWith("post=[scale 1.0 -1.0]] with filter"));

        edit.findViewById(R.id.free_rotate_btn).performClick();
        SeekBar bar = (SeekBar) edit.findViewById(R.id.rotate_seek_bar);
        // The listener is taken from the shadow so that setProgress can be framed by start and
        // stop tracking, as a finger drag would be.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(90);
        drag.onStopTrackingTouch(bar);
        // Progress 90 turns the 300x200 photo a quarter, so its sides swap.
        assertEquals(200, edit.bitmap.getWidth());
        assertEquals(300, edit.bitmap.getHeight());
        edit.findViewById(R.id.rotate_reset_btn).performClick();
        assertEquals(300, edit.bitmap.getWidth());
        edit.findViewById(R.id.btn_right).performClick();
        assertSame(edit.bitmap, BitmapUtils.getInstance().getBitmap());
    }

    @Test
    public void sharpenRaisesTheEdgeInPlace() throws Exception {
        // gray 100 left of x=10, gray 150 from x=10
        Bitmap photo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        // i % 10 and i / 10 walk the 10x10 block at x 10..19, y 0..9, so every row of the 20x10
        // photo turns to 150 from x = 10.
        for (int i = 0; i < 100; i++)
            photo.setPixel(10 + i % 10, i / 10, Color.rgb(150, 150, 150));
        EditPicMainActivity edit = open(photo, R.id.sharp_btn);
        for (int i = 0; i < 3; i++)
            edit.findViewById(R.id.add_btn).performClick();
        // The result arrives later, so the test waits for the first pixel right of the edge to
        // change before reading any pixel.
        TestHost.waitFor(() -> edit.bitmap.getPixel(10, 5) != photo.getPixel(10, 5));
        // After three steps the edge overshoots and clips: its bright side becomes white and its
        // dark side black, while pixels away from it, at x = 3 and x = 16, keep their gray.
        assertEquals(Color.rgb(255, 255, 255), edit.bitmap.getPixel(10, 5));
        assertEquals(Color.rgb(0, 0, 0), edit.bitmap.getPixel(9, 5));
        assertEquals(Color.rgb(100, 100, 100), edit.bitmap.getPixel(3, 5));
        assertEquals(Color.rgb(150, 150, 150), edit.bitmap.getPixel(16, 5));

        // below 25 the radius is 0: the photo as it was
        edit.findViewById(R.id.decrease_btn).performClick();
        TestHost.waitFor(() -> edit.bitmap.getPixel(10, 5) == photo.getPixel(10, 5));
        assertEquals(20, ((SeekBar) edit.findViewById(R.id.sharp_seek_bar)).getProgress());
    }
}
