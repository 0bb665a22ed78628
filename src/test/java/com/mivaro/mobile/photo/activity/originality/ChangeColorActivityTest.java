/*
 * Tests the saturation, brightness and contrast bars of the colour screen and its OK button. The
 * helper release moves one bar, fires the stop-tracking callback, and then applies the last kept
 * 4x5 matrix to a single RGB colour. Every filter the screen builds overwrites the static matrix,
 * so each call reads the result of the latest change.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.SeekBar;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The colour bars. Legacy graphics draw no pixels through a colour filter, so the filter's matrix
 * is kept as the screen builds it and applied here to sample colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChangeColorActivityTest.KeptColorFilter.class)
public class ChangeColorActivityTest {

    /**
     * A shadow of ColorMatrixColorFilter's constructor that stores the matrix it is given in a
     * static field.
     */
    @Implements(ColorMatrixColorFilter.class)
    public static class KeptColorFilter {
        static ColorMatrix matrix;

        @Implementation
        protected void __constructor__(ColorMatrix colorMatrix) {
            // The matrix is copied so that later edits by the screen cannot alter the kept one.
            matrix = new ColorMatrix(colorMatrix);
        }
    }

    private ChangeColorActivity screen;

    /** Releases the bar at this value and gives what the result makes of the colour. */
    private int[] release(int bar, int value, int r, int g, int b) {
        SeekBar seekBar = (SeekBar) screen.findViewById(bar);
        seekBar.setProgress(value);
        // setProgress does not call onStopTrackingTouch, so it is called by hand, as a finger lift
        // would.
        screen.onStopTrackingTouch(seekBar);
        float[] m = KeptColorFilter.matrix.getArray();
        int[] out = new int[3];
        for (int i = 0; i < 3; i++)
            out[i] = Math.round(Math.max(0, Math.min(255, m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 4])));
        return out;
    }

    @Test
    public void eachBarChangesWhatItsLabelSays() {
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        BitmapUtils.getInstance().setBitmap(photo);
        screen = Robolectric.buildActivity(ChangeColorActivity.class).setup().get();
        int[] bars = {R.id.saturation_bar, R.id.brightness_bar, R.id.contrast_bar};
        // each bar starts where it leaves the photo as it is
        for (int bar : bars) {
            SeekBar seekBar = (SeekBar) screen.findViewById(bar);
            // At its starting progress each bar must leave red and blue unchanged.
            assertEquals(60, release(bar, seekBar.getProgress(), 60, 120, 200)[0]);
            assertEquals(200, release(bar, seekBar.getProgress(), 60, 120, 200)[2]);
        }
        int[] brighter = release(R.id.brightness_bar, 100, 60, 60, 60);
        assertTrue(brighter[0] > 60 && release(R.id.brightness_bar, 100, 200, 200, 200)[0] > 200);
        // Brightness is set back to 63 before contrast is tested; the colour returned here is not
        // used.
        release(R.id.brightness_bar, 63, 0, 0, 0);
        int[] dark = release(R.id.contrast_bar, 200, 60, 60, 60);
        int[] light = release(R.id.contrast_bar, 200, 200, 200, 200);
        // Contrast at 200 must push values away from the middle: 60 gets darker and 200 gets
        // lighter.
        assertTrue(dark[0] < 60 && light[0] > 200);
        release(R.id.contrast_bar, 127, 0, 0, 0);
        int[] gray = release(R.id.saturation_bar, 0, 200, 80, 40);
        // With saturation at 0, all three channels come out equal, which is a grey.
        assertTrue(gray[0] == gray[1] && gray[1] == gray[2]);

        screen.findViewById(R.id.btn_right).performClick();
        // OK must publish a new bitmap, not the original, at the same 30-pixel width.
        assertTrue(BitmapUtils.getInstance().getBitmap() != photo);
        assertEquals(30, BitmapUtils.getInstance().getBitmap().getWidth());
    }
}
