/*
 * Tests stickers and text bubbles on the decoration screen. Before each test a 640x960 photo is
 * placed in BitmapUtils and the screen is opened. Gestures.touch feeds touch events to the
 * decoration views, and OK renders the decorations into the photo. drawnRect then finds where a
 * bitmap was drawn in the result, and that rectangle is compared with the on-screen positions
 * mapped through the display scale s.
 */
package com.mivaro.mobile.photo.activity.originality;

import static com.mivaro.mobile.photo.activity.originality.Gestures.drawnRect;
import static com.mivaro.mobile.photo.activity.originality.Gestures.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DecorationActivityTest {
    private DecorationActivity activity;

    @Before
    public void openEditor() {
        BitmapUtils.getInstance().setBitmap(Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888));
        activity = Robolectric.buildActivity(DecorationActivity.class).setup().get();
    }

    /**
     * The gallery's first child is the group holding the items, and position indexes into it.
     */
    private void pick(int position) {
        ((ViewGroup) activity.decorationGallery.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void stickerIsDraggedScaledTurnedAndRenderedIntoThePhoto() {
        activity.findViewById(R.id.add_decoration_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.decorationView;
        // The photo is shown shrunk by s and centred; a 64x64 sticker appears in the middle.
        float s = Math.max(640f / view.getWidth(), 960f / view.getHeight());
        // half is half the 64-pixel sticker measured in view pixels, which is 32 / s.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f, half = 32 / s;
        pick(1);
        // Dragged by a point off the corner handle (32 px around the lower right corner).
        touch(view, MotionEvent.ACTION_DOWN, cx - 8, cy - 8);
        touch(view, MotionEvent.ACTION_MOVE, cx + 32, cy + 12);
        touch(view, MotionEvent.ACTION_UP, cx + 32, cy + 12);
        // The corner handle: twice as far from the centre and a quarter turn on.
        cx += 40;
        cy += 20;
        // The handle moves from (half, half) to (-2half, 2half) around the centre. Its distance
        // grows from half·√2 to 2half·√2, and its angle goes from 45° to 135°.
        touch(view, MotionEvent.ACTION_DOWN, cx + half, cy + half);
        touch(view, MotionEvent.ACTION_MOVE, cx - 2 * half, cy + 2 * half);
        touch(view, MotionEvent.ACTION_UP, cx - 2 * half, cy + 2 * half);

        activity.findViewById(R.id.btn_right).performClick();
        Bitmap photo = BitmapUtils.getInstance().getBitmap();
        assertEquals(640, photo.getWidth());
        RectF sticker = drawnRect(photo, "Bitmap", 64, 64);
        // View positions become photo positions by removing the centring margin, (view width −
        // 640/s)/2, and then multiplying by s.
        assertEquals((cx - (view.getWidth() - 640 / s) / 2) * s, sticker.centerX(), 1);
        assertEquals((cy - (view.getHeight() - 960 / s) / 2) * s, sticker.centerY(), 1);
        // Scaled by 2, the 64-pixel sticker becomes 128, and after a quarter turn the square's
        // width is still 128.
        assertEquals(128, sticker.width(), 1);
    }

    @Test
    public void bubbleAsksForTextAndIsCarriedIntoThePhoto() {
        View view = activity.bubbleView;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        pick(1);
        // A tap on the bubble asks for its text.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("Hello");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's OK handling reach the bubble before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second dialog opens with the text saved from the first.
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.input_text)).getText().toString());
        dialog.dismiss();

        // Switching to stickers carries the photo with the bubble over; OK keeps it.
        activity.findViewById(R.id.add_decoration_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_right).performClick();
        Bitmap photo = BitmapUtils.getInstance().getBitmap();
        // The 360x220 bubble loses its 1-px marker border and lands, half size, mid-photo.
        RectF bubble = drawnRect(photo, "width 358 and height 218", 358, 218);
        // (320, 480) is the centre of the 640x960 photo.
        assertEquals(320, bubble.centerX(), 1);
        assertEquals(480, bubble.centerY(), 1);
        // At half size, 358 becomes 179.
        assertEquals(179, bubble.width(), 1);
    }
}
