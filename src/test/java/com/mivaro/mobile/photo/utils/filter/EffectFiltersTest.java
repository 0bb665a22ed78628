/*
 * Applies each editor filter to a small PixelBuffer made from a bitmap and checks sample pixels
 * against fixed values. photo gives a flat colour, or a flat colour with a brighter 10x10 square,
 * so flat areas and an edge can be told apart. rgb reads one pixel's three channels.
 */
package com.mivaro.mobile.photo.utils.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's effects compute what their names say. */
@RunWith(RobolectricTestRunner.class)
public class EffectFiltersTest {

    /** A 20x20 photo of one colour, with a brighter square from (10,10) when edge is set. */
    private static PixelBuffer photo(int color, boolean edge) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // With edge false the loop never runs. Otherwise i = 0..99 sets x = 10 + i % 10 and y = 10
        // + i / 10; for example i = 23 sets (13, 12), so the square covers 10..19 on both axes.
        for (int i = 0; edge && i < 100; i++)
            bitmap.setPixel(10 + i % 10, 10 + i / 10, Color.rgb(200, 200, 200));
        return new PixelBuffer(bitmap);
    }

    private static int[] rgb(PixelBuffer buffer, int x, int y) {
        return new int[] {buffer.getRed(x, y), buffer.getGreen(x, y), buffer.getBlue(x, y)};
    }

    @Test
    public void oldPhotoIsWarmSepia() {
        int[] sepia = rgb(new OldPhotoFilter().apply(photo(Color.rgb(0, 0, 200), false)), 5, 5);
        assertTrue(sepia[0] > sepia[1] && sepia[1] > sepia[2]);
        // Red and green are 0, so only blue feeds the red output: 0.189 * 200 = 37.8, which the
        // int cast cuts to 37.
        assertEquals((int) (0.189f * 200), sepia[0]);
    }

    @Test
    public void reliefAndSketchAsDefined() {
        // relief: flat areas become middle gray, the edge stands out
        PixelBuffer relief = new ReliefFilter().apply(photo(Color.rgb(90, 60, 30), true));
        // (3,3) and (15,15) each lie inside a flat area and get the middle value 128. (10,10) is
        // the square's corner, where brightness jumps, and is clipped to 255.
        assertEquals(128, relief.getRed(3, 3));
        assertEquals(128, relief.getBlue(15, 15));
        assertEquals(255, relief.getGreen(10, 10));
        // sketch: flat areas turn white, the edge stays darker
        PixelBuffer sketch = new SketchFilter().apply(photo(Color.rgb(90, 60, 30), true));
        assertEquals(255, sketch.getRed(2, 2));
        assertEquals(255, sketch.getGreen(18, 18));
        // (9,9) lies just outside the square's corner, so it is on the edge: darker than white and
        // gray, with red equal to blue.
        assertTrue(sketch.getRed(9, 9) < 200);
        assertEquals(sketch.getRed(9, 9), sketch.getBlue(9, 9));
    }

    @Test
    public void featherFadesTheBorderToWhite() {
        PixelBuffer feather = new FeatherFilter().apply(photo(Color.rgb(40, 40, 40), false));
        assertEquals(40, feather.getRed(10, 10));
        // (10,10) in the middle keeps the source 40, while the corner (0,0) is fully white.
        assertEquals(255, feather.getRed(0, 0));
        for (int i = 0; i < 400; i++) {
            int[] pixel = rgb(feather, i % 20, i / 20);
            // The loop checks every pixel of the 20x20 photo: each stays gray and only gets
            // lighter, never below the source 40.
            assertTrue(pixel[0] >= 40 && pixel[0] == pixel[1] && pixel[1] == pixel[2]);
        }
    }
}
