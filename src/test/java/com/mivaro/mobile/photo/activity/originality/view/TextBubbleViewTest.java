/*
 * Checks the speech-bubble overlay in three ways. First, the text area is read from black marker
 * pixels on the bubble's top row and left column. Second, a new bubble is placed and scaled over
 * the background photo, with its text area following each zoom. Third, touches are sorted into
 * taps, which report the text to the listener, and drags, which report nothing.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextBubbleViewTest {

    @Test
    public void textAreaIsReadFromTheBubbleMarkersAndFollowsItIntoThePhoto() {
        // Black markers on row 0 give left/right, on column 0 top/bottom.
        Bitmap bubble = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bubble.eraseColor(Color.WHITE);
        bubble.setPixel(7, 0, Color.BLACK);
        bubble.setPixel(50, 0, Color.BLACK);
        bubble.setPixel(0, 5, Color.BLACK);
        bubble.setPixel(0, 33, Color.BLACK);
        // Markers at x 7 and 50 on row 0 give left and right, and markers at y 5 and 33 on column
        // 0 give top and bottom, so the area is (7, 5, 50, 33).
        assertEquals(new RectF(7, 5, 50, 33), TextBubbleView.findTextArea(bubble));

        // Over a 600x600 photo in a 300x300 view (scale 2) a new bubble is shown at a quarter
        // size, centred, and its text area and text size follow each zoom.
        TextBubbleView view = new TextBubbleView(RuntimeEnvironment.getApplication());
        view.setBackBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 300, 300);
        TextBubble item = new TextBubble(view);
        item.setBitmap(bubble);
        // Worked numbers: a 60x40 bubble at a quarter size is 15x10, and centred in the 300x300
        // view its corner is at (150 - 7.5, 150 - 5) = (142.5, 145); each marker offset is divided
        // by 4 and added to that corner.
        assertEquals(new RectF(142.5f + 7 / 4f, 145 + 5 / 4f, 142.5f + 50 / 4f, 145 + 33 / 4f), item.displayRect);
        assertEquals(58, item.bitmap.getWidth());
        item.zoom(2);
        // zoom(2) raises the scale from a quarter to a half, so the 43-pixel-wide text area (50 -
        // 7) shows as 21.5.
        assertEquals(43 / 2f, item.displayRect.width(), 0.01);
        assertEquals(20, item.paint.getTextSize(), 0.01);
    }

    @Test
    public void aTapReportsTheTextButASlowDragDoesNot() {
        TextBubbleView view = new TextBubbleView(RuntimeEnvironment.getApplication());
        view.setBackBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 300, 300);
        Bitmap bubble = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bubble.eraseColor(Color.BLACK);
        // The black 200x200 bubble covers the centre of the view, so touches at (150, 150) land on
        // it.
        view.setBubbleImage(bubble);
        view.setText("hi");
        List<String> reported = new ArrayList<>();
        // Each report appends the reported text to the list, so its size counts the reports.
        view.setListener(reported::add);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 150, 0));
        assertEquals(1, reported.size());
        // 30 px in steps of 3: a drag, so lifting reports nothing.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        for (int x = 153; x <= 180; x += 3)
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 180, 150, 0));
        // Still one entry: the drag added no report.
        assertEquals(1, reported.size());
    }
}
