/*
 * Drives the jigsaw screen with real image files. photoFile writes 600x900 PNGs to the cache, and
 * open starts the activity with their paths and waits for its loading dialog to close. drawn makes
 * the JigSawView compose its buffer, so that Gestures.drawnRect can read where each photo was
 * drawn. Touch points are worked out in the 480x640 buffer, shifted by the offset at which pieces
 * are drawn, and scaled to view pixels by sx and sy. The tests cover template slots, zoom, pan,
 * swap, template and background changes, the free layout and passing the finished picture to the
 * save popup.
 */
package com.mivaro.mobile.photo.activity.originality;

import static com.mivaro.mobile.photo.activity.originality.Gestures.drawnRect;
import static com.mivaro.mobile.photo.activity.originality.Gestures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.originality.view.JigSawView;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JigSawActivityTest {

    /**
     * Writes a blank 600x900 PNG under the given name in the cache dir and returns its path. The
     * name is what later finds this photo's drawing in a bitmap's record.
     */
    static String photoFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the jigsaw screen as the photo choosers do and waits for the photos. */
    static JigSawActivity open(String... names) throws Exception {
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++)
            paths[i] = photoFile(names[i]);
        // The paths go in as one String array extra under picPath, with type set to local.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JigSawActivity.class)
                .putExtra("picPath", paths).putExtra("type", "local");
        JigSawActivity activity = Robolectric.buildActivity(JigSawActivity.class, intent).setup().get();
        // The photos load behind a dialog, and the test goes on only once the latest dialog is
        // hidden.
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Draws the screen's view, which composes the jigsaw into its buffer. */
    static Bitmap drawn(View view) {
        // The canvas is thrown away; drawing only makes the view compose its buffer, which is
        // returned instead.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((com.mivaro.mobile.photo.activity.originality.view.JigSawView) view).getBuffer();
    }

    @Test
    public void templateJigsawZoomsPansSwapsChangesLayoutAndBackgroundAndGoesToTheSavePopup() throws Exception {
        JigSawActivity activity = open("a.png", "b.png");
        View view = activity.jigSawView;
        // Template a: two slots side by side; pieces are drawn 30,35 into the buffer.
        RectF left = new RectF(activity.pieceRects[0]), right = new RectF(activity.pieceRects[1]);
        // Template a puts the two slots side by side, and the left slot ends before the right one
        // begins.
        assertTrue(left.right < right.left);
        RectF a = drawnRect(drawn(view), "a.png", 600, 900);
        // Photo a starts at its slot's left edge. The recorded matrix is compared in slot
        // coordinates, without the 30,35 offset.
        assertEquals(left.left, a.left, 0.5);
        float sx = view.getWidth() / 480f, sy = view.getHeight() / 640f;
        // sx and sy turn buffer px into view px, so x0, y0 is the left piece's centre in the view.
        float x0 = (30 + left.centerX()) * sx, y0 = (35 + left.centerY()) * sy;

        // Pinch 40 -> 60 px zooms the touched piece by 1.5, then a drag pans it 45 buffer px left.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // The fingers are 40 px apart and then 60 px apart, a ratio of 60 / 40 = 1.5.
        touch(view, MotionEvent.ACTION_MOVE, x0 - 20, y0, x0 + 20, y0);
        touch(view, MotionEvent.ACTION_MOVE, x0 - 30, y0, x0 + 30, y0);
        touch(view, MotionEvent.ACTION_UP, x0, y0);
        RectF zoomed = drawnRect(drawn(view), "a.png", 600, 900);
        assertEquals(a.width() * 1.5f, zoomed.width(), 0.5);
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // 45 * sx view px is 45 buffer px, which the recorded left edge must show within 1 px.
        touch(view, MotionEvent.ACTION_MOVE, x0 - 45 * sx, y0);
        touch(view, MotionEvent.ACTION_UP, x0 - 45 * sx, y0);
        assertEquals(zoomed.left - 45, drawnRect(drawn(view), "a.png", 600, 900).left, 1);

        // A long press near the inner edge of the left piece, dragged onto the right one, swaps them.
        touch(view, MotionEvent.ACTION_DOWN, (30 + left.right - 8) * sx, y0);
        // Idling a full second with the finger still down lets the long press fire before any
        // move. Pressing 8 px in from the right edge keeps the touch on the left piece.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x1 = (30 + right.centerX()) * sx;
        touch(view, MotionEvent.ACTION_MOVE, x1, y0);
        touch(view, MotionEvent.ACTION_UP, x1, y0);
        Bitmap buffer = drawn(view);
        // After the swap, photo a sits at the right slot's left edge and photo b at the left
        // slot's.
        assertEquals(right.left, drawnRect(buffer, "a.png", 600, 900).left, 0.5);
        assertEquals(left.left, drawnRect(buffer, "b.png", 600, 900).left, 0.5);

        // The template strip: the next template's marker pixels give other slots, which the pieces take.
        ViewGroup strip = (ViewGroup) activity.templateGallery.getChildAt(0);
        // Tile 1 gives slots that differ from template a, and b, now in the first slot, takes that
        // slot's new top.
        strip.getChildAt(1).performClick();
        assertNotEquals(left, activity.pieceRects[0]);
        assertEquals(activity.pieceRects[0].top, drawnRect(drawn(view), "b.png", 600, 900).top, 0.5);

        // The background button: the chosen frame becomes the background.
        activity.findViewById(R.id.add_bg_btn).performClick();
        // The button starts ChooseJigSawFrameActivity for a result. The test builds that activity
        // from the same intent, picks grid item 3 and hands its result code and intent back to the
        // jigsaw screen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity frames = Robolectric.buildActivity(ChooseJigSawFrameActivity.class, pick).setup().get();
        GridView grid = frames.findViewById(R.id.frame_grid);
        grid.performItemClick(null, 3, 3);
        shadowOf(activity).receiveResult(pick, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        // Item 3 corresponds to the asset jigsaw/3.png, compared at the single pixel (5, 5).
        assertEquals(BitmapUtils.decodeAsset(activity, "jigsaw/3.png").getPixel(5, 5), activity.background.getPixel(5, 5));

        // OK gives the 480x640 picture, as composed, to the save popup.
        activity.findViewById(R.id.btn_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's share view has the SaveSharePopup itself as its click listener, which is how
        // the test reaches that popup's bitmap field.
        Bitmap picture = ((SaveSharePopup) shadowOf((View) popup.findViewById(R.id.txt_share)).getOnClickListener()).bitmap;
        // What the popup gets is the view's buffer object itself, 480 px wide.
        assertEquals(activity.jigSawView.getBuffer(), picture);
        assertEquals(480, picture.getWidth());
    }

    @Test
    public void slowPanMovesThePieceAndDoesNotTurnIntoASwap() throws Exception {
        JigSawActivity activity = open("a.png", "b.png");
        View view = activity.jigSawView;
        RectF left = new RectF(activity.pieceRects[0]);
        RectF a = drawnRect(drawn(view), "a.png", 600, 900);
        // These are the same conversions as in the first test, for the left piece's centre.
        float sx = view.getWidth() / 480f, x0 = (30 + left.centerX()) * sx, y0 = (35 + left.centerY()) * view.getHeight() / 640f;
        // 10 steps of 8 buffer px over a second, longer than a long press.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // The test idles before each move, so the finger moves every 100 ms. Photo a is expected
        // to end 10 * 8 = 80 buffer px left of where it began, instead of swapping.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            touch(view, MotionEvent.ACTION_MOVE, x0 - 8 * i * sx, y0);
        }
        touch(view, MotionEvent.ACTION_UP, x0 - 80 * sx, y0);
        assertEquals(a.left - 80, drawnRect(drawn(view), "a.png", 600, 900).left, 1);
    }

    /**
     * NATIVE mode renders real pixels, which this test compares; the other tests read drawing
     * records instead.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void balancedTemplateAfterTheUnbalancedOneShowsNoBacking() throws Exception {
        JigSawActivity activity = open("a.png", "b.png");
        ViewGroup strip = (ViewGroup) activity.templateGallery.getChildAt(0);
        // Above the right slot the background shows; the inset layout puts its white backing there.
        int background = drawn(activity.jigSawView).getPixel(330, 47);
        // Tile 4 is the inset layout. Switching back to tile 0 must leave nothing of it at that
        // pixel.
        strip.getChildAt(4).performClick();
        strip.getChildAt(0).performClick();
        assertEquals(background, drawn(activity.jigSawView).getPixel(330, 47));
    }

    @Test
    public void piecesOverALargerBackgroundAreTouchedWhereTheyAreDrawn() throws Exception {
        // A 960x1280 background in a 240x320 view: the buffer is shown at half size and the
        // pieces are drawn 15,17.5 into it.
        JigSawView view = new JigSawView(RuntimeEnvironment.getApplication());
        view.setSourceBitmap(Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888));
        RectF left = new RectF(3, 3, 28, 76);
        view.setSlots(new RectF[] {left, new RectF(31, 3, 56, 76)}, false, false);
        view.addPieces(Arrays.asList(BitmapFactory.decodeFile(photoFile("a.png")), BitmapFactory.decodeFile(photoFile("b.png"))));
        // Laying out at 240x320 gives the view its size, after the background, slots and photos
        // are set.
        view.layout(0, 0, 240, 320);
        RectF a = drawnRect(drawn(view), "a.png", 600, 900);
        // The left slot's centre (15.5, 39.5) plus the offset 15,17.5, halved, gives x0 = 15.25
        // and y0 = 28.5 view px.
        float x0 = (15 + left.centerX()) / 2, y0 = (17.5f + left.centerY()) / 2;

        // Pinch 40 -> 60 px zooms the touched piece by 1.5, then a drag pans it 45 buffer px left.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Only the ratio of the finger spans counts, so 40 to 60 view px still gives a 1.5 zoom.
        touch(view, MotionEvent.ACTION_MOVE, x0 - 20, y0, x0 + 20, y0);
        touch(view, MotionEvent.ACTION_MOVE, x0 - 30, y0, x0 + 30, y0);
        touch(view, MotionEvent.ACTION_UP, x0, y0);
        RectF zoomed = drawnRect(drawn(view), "a.png", 600, 900);
        assertEquals(a.width() * 1.5f, zoomed.width(), 0.5);
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // At half size, 22.5 view px is the 45 buffer px asserted below.
        touch(view, MotionEvent.ACTION_MOVE, x0 - 22.5f, y0);
        touch(view, MotionEvent.ACTION_UP, x0 - 22.5f, y0);
        assertEquals(zoomed.left - 45, drawnRect(drawn(view), "a.png", 600, 900).left, 1);
    }

    @Test
    public void freeJigsawMovesScalesAndTurnsEachPhoto() throws Exception {
        JigSawActivity activity = open("a.png", "b.png", "c.png");
        // Switches to the free layout; idling lets it set up before freeJigSawView is read.
        activity.findViewById(R.id.free_jigsaw_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.freeJigSawView;
        float sx = view.getWidth() / 480f, sy = view.getHeight() / 640f;
        // Photo b starts in the top-right quarter, 600x900 shrunk to fit 240x320.
        RectF b = drawnRect(activity.freeJigSawView.getBuffer(), "b.png", 600, 900);
        assertEquals(360, b.centerX(), 0.5);
        assertEquals(320f * 600 / 900, b.width(), 0.5);

        // One finger drags it 40,30; two fingers then double it and turn it a quarter.
        float x = 360 * sx, y = 160 * sy;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 40 * sx, y + 30 * sy);
        // Index 1 in bits 8 and up marks the second finger, which lands 20 buffer px right of the
        // first.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x - 40 * sx, y + 30 * sy, x - 40 * sx + 20 * sx, y + 30 * sy);
        // The second finger moves from 20 right of the first to 40 below it. The span doubles and
        // turns from pointing right to pointing down, while the first finger stays on the photo's
        // centre.
        touch(view, MotionEvent.ACTION_MOVE, x - 40 * sx, y + 30 * sy, x - 40 * sx, y + 30 * sy + 40 * sy);
        touch(view, MotionEvent.ACTION_UP, x, y);

        activity.findViewById(R.id.btn_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The free layout's picture reaches the save popup and is read the same way as in the
        // template test.
        Bitmap picture = ((SaveSharePopup) shadowOf((View) popup.findViewById(R.id.txt_share)).getOnClickListener()).bitmap;
        RectF moved = drawnRect(picture, "b.png", 600, 900);
        // After the drag by 40,30 the centre is at 360 - 40 = 320 and 160 + 30 = 190, and a pinch
        // held at the centre leaves it there.
        assertEquals(320, moved.centerX(), 1);
        assertEquals(190, moved.centerY(), 1);
        // Turned a quarter, the photo's height now lies across.
        assertEquals(2 * b.height(), moved.width(), 1);
        // 2 * 320 = 640 wide and 2 * 213.3 = 426.7 high.
        assertEquals(2 * b.width(), moved.height(), 1);
    }

    @Test
    public void templateSlotsAreReadFromMarkerPixels() throws Exception {
        JigSawActivity activity = open("a.png", "b.png");
        // Markers: a pixel whose four neighbours' reds sum to 176/177, placed 4 px inside each corner.
        Bitmap template = Bitmap.createBitmap(59, 79, Bitmap.Config.ARGB_8888);
        // Each marker's four neighbours have red 0x2c, which is 44, so the four reds sum to 4 * 44
        // = 176.
        template.eraseColor(0xffffffff);
        // The markers sit at x 14 and 44 and y 14 and 64, and moving 4 px outward from each gives
        // the slot 10,10 - 40,60.
        int[][] markers = {{14, 14}, {44, 14}, {14, 64}, {44, 64}};
        for (int[] m : markers) {
            template.setPixel(m[0], m[1] - 1, 0xff2c0000);
            template.setPixel(m[0] - 1, m[1], 0xff2c0000);
            template.setPixel(m[0], m[1] + 1, 0xff2c0000);
            template.setPixel(m[0] + 1, m[1], 0xff2c0000);
        }
        // With one path in picPaths, the single slot is accepted.
        activity.picPaths = new String[] {"a"};
        RectF[] rects = JigSawActivity.parseTemplateRects(activity, template, false);
        assertEquals(new RectF(10, 10, 40, 60), rects[0]);
        // One slot for two photos is refused.
        activity.picPaths = new String[] {"a", "b"};
        assertNull(JigSawActivity.parseTemplateRects(activity, template, false));
    }
}
