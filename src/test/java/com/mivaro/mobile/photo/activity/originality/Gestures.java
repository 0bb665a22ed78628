/*
 * Builds multi-pointer MotionEvents that are dispatched straight to a view. It also turns a
 * bitmap's drawing record back into the rectangle that a drawn bitmap covered. drawnRect reads the
 * text of the last matrix used for the named bitmap and replays its steps in the order they are
 * listed.
 */
package com.mivaro.mobile.photo.activity.originality;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches for the editor views, and the transform with which a bitmap was last drawn onto a
 * bitmap, read back from the drawing record that the host's bitmaps keep.
 */
final class Gestures {

    private Gestures() {
    }

    /** Sends one event with a pointer at each x,y pair to the view. */
    static void touch(View view, int action, float... xy) {
        // Pointers come from consecutive x,y pairs and get ids 0, 1, ... in that order; a trailing
        // odd value is ignored. Callers put any pointer index into the action itself, as in
        // ACTION_POINTER_DOWN | 1 << 8.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0 and both
        // precisions are 1, so the view sees only the action and the positions.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Where the drawing of `name` onto `target` put a w x h bitmap. */
    static RectF drawnRect(Bitmap target, String name, float w, float h) {
        String record = shadowOf(target).getDescription();
        // lastIndexOf picks the most recent drawing when the same name was drawn more than once.
        String draw = record.substring(record.lastIndexOf(name));
        // Keeps the text after "Matrix[" up to the first "]]", keeping one of its brackets, so
        // what remains is the lists, such as post=[scale -1.0 1.0].
        draw = draw.substring(draw.indexOf("Matrix[") + 7, draw.indexOf("]]") + 1);
        Matrix matrix = new Matrix();
        // Splitting only at a ", " that follows "]" separates whole lists; a ", " inside a list
        // separates that list's operations.
        for (String part : draw.split("(?<=]), ")) {
            boolean pre = part.startsWith("pre=");
            String list = part.substring(part.indexOf('[') + 1, part.lastIndexOf(']'));
            for (String op : list.isEmpty() ? new String[0] : list.split(", ")) {
                String[] words = op.split(" ");
                float[] v = new float[words.length - 1];
                for (int i = 0; i < v.length; i++)
                    v[i] = Float.parseFloat(words[i + 1]);
                Matrix step = new Matrix();
                // scale and rotate take an optional pivot, which is 0,0 when absent.
                if (words[0].equals("scale"))
                    step.setScale(v[0], v[1], v.length > 2 ? v[2] : 0, v.length > 2 ? v[3] : 0);
                else if (words[0].equals("translate"))
                    step.setTranslate(v[0], v[1]);
                else
                    step.setRotate(v[0], v.length > 1 ? v[1] : 0, v.length > 1 ? v[2] : 0);
                // Operations from a pre list go before the matrix built so far, and all others go
                // after it.
                if (pre)
                    matrix.preConcat(step);
                else
                    matrix.postConcat(step);
            }
        }
        // For example, a record post=[scale 2.0 2.0, translate 30.0 35.0] maps a 600x900 bitmap to
        // 30,35 - 1230,1835.
        RectF rect = new RectF(0, 0, w, h);
        matrix.mapRect(rect);
        return rect;
    }
}
