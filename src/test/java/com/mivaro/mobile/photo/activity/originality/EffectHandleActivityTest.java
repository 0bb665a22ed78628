/*
 * Checks the effects screen. It fills a strip of twelve previews, each 80 px wide, from the shared
 * photo. Tapping a preview produces a new, fully processed bitmap, and btn_right stores that
 * bitmap in the BitmapUtils singleton.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The effects strip and applying an effect to the photo. */
@RunWith(RobolectricTestRunner.class)
public class EffectHandleActivityTest {

    @Test
    public void tapAppliesTheEffectToTheWholePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 80, 40));
        BitmapUtils.getInstance().setBitmap(photo);
        EffectHandleActivity effects = Robolectric.buildActivity(EffectHandleActivity.class).setup().get();
        ViewGroup strip = (ViewGroup) effects.effectGallery.getChildAt(0);
        // The strip is filled later, so the test waits for its first tile before counting.
        TestHost.waitFor(() -> strip.getChildCount() > 0);
        assertEquals(12, strip.getChildCount());
        for (int i = 0; i < 12; i++) {
            Bitmap preview = ((BitmapDrawable) ((ImageView) strip.getChildAt(i).findViewById(R.id.img)).getDrawable()).getBitmap();
            assertEquals(80, preview.getWidth());
        }
        assertEquals("黑白", ((TextView) strip.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Tile 1 is the effect that turns the photo gray.
        strip.getChildAt(1).performClick();
        // Polls the bottom-right pixel until it differs from the photo. The expected gray is
        // 0.2126 * 200 + 0.7152 * 80 + 0.0722 * 40 = 102.6, stored as 102, and the loop below
        // walks all 30 * 20 = 600 pixels as i % 30, i / 30.
        TestHost.waitFor(() -> effects.bitmap.getPixel(29, 19) != photo.getPixel(29, 19));
        // Rec. 709 luminance of (200, 80, 40)
        for (int i = 0; i < 600; i++)
            assertEquals(Color.rgb(102, 102, 102), effects.bitmap.getPixel(i % 30, i / 30));
        // The result is a different bitmap object from the photo handed in.
        assertTrue(effects.bitmap != photo);
        effects.findViewById(R.id.btn_right).performClick();
        assertSame(effects.bitmap, BitmapUtils.getInstance().getBitmap());
    }
}
