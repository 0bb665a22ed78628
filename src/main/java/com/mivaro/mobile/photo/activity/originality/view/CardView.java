/*
 * Composites a sticker bitmap under a source bitmap into an off-screen result bitmap, then draws
 * that result shrunk to fit and centred in the view. setSourceBitmap must run first, because it
 * builds the result bitmap, its canvas, the paint and the sticker that the other methods read.
 * onDraw rebuilds the composite on every redraw and stores the fit scale, which onTouchEvent
 * reuses to map touches into card pixels. One finger drags the sticker and two fingers scale and
 * rotate it. A press that sets the sticker moving and ends without a drag of over 5 px (while a
 * sticker bitmap is set) calls the listener's onUpdate.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CardView extends View {

    private OnUpdateListener listener;
    private float scale = 1.0f;
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    private Bitmap resultBitmap;
    private Canvas canvas;
    private Bitmap sourceBitmap;
    private Paint paint;
    private Point firstPoint;
    private Point secondPoint;
    private StickerItem sticker;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives the angle of the line from centerPoint to targetPoint in degrees, folded into 0..360
     * by adding 360 and taking % 360; a target straight above (dx = 0, dy = -10) gives atan2 -90,
     * then 270.
     */
    private static double angleBetween(Point centerPoint, Point targetPoint) {

        double dx = targetPoint.x - centerPoint.x;
        double dy = targetPoint.y - centerPoint.y;
        double resultAngle = 0f;
        resultAngle = Math.atan2(dy, dx) * 180f / Math.PI;
        return (resultAngle + 360) % 360;
    }

    /**
     * Uses the shoelace formula, half the absolute cross product, so (0,0), (4,0), (0,3) gives
     * |12| / 2 = 6; the products are computed in int before the division.
     */
    private static double triangleArea(Point p1, Point p2, Point p3) {

        return Math.abs((p1.x * p2.y + p2.x * p3.y + p3.x * p1.y - p2.x * p1.y - p3.x * p2.y - p1.x
                * p3.y) / 2.0);
    }

    /**
     * Plain Euclidean distance; (0,0) to (3,4) gives 5.
     */
    private static float distance(float x1, float y1, float x2, float y2) {

        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The source is drawn after the sticker, so the sticker shows only where the source is
     * transparent. Without a sticker bitmap this returns the result as onDraw last left it.
     * setSourceBitmap must run first, because it creates sticker and the canvas.
     */
    public final Bitmap getResult() {
        if (sticker.bitmap != null) {
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(clearPaint);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        }
        return resultBitmap;
    }

    public final void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        // The sticker is created only once and kept across later source changes; the result
        // bitmap and canvas are replaced each time.
        if (sticker == null) {
            sticker = new StickerItem();
        }
        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                sourceBitmap.getConfig());
        canvas = new Canvas(resultBitmap);

        // This one paint is shared by every bitmap draw in getResult and onDraw.
        paint = new Paint();
        paint.setColor(Color.rgb(241, 100, 33));
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        // postInvalidate may be called off the UI thread; it schedules onDraw, which builds the
        // first composite.
        postInvalidate();
    }

    public final void setListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * reset and setPhoto both dereference sticker, so they need setSourceBitmap to have run.
     */
    public final void reset() {
        sticker.reset();
        postInvalidate();
    }

    public final void setPhoto(Bitmap bitmap) {
        sticker.setBitmap(bitmap);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // canvas stays null until setSourceBitmap runs, so the view draws nothing before that.
        if (this.canvas != null) {
            // The result bitmap is cleared each time; otherwise the sticker's earlier positions
            // would stay visible wherever the source is transparent.
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.canvas.drawPaint(clearPaint);
            if (sticker.bitmap != null) {
                this.canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
            }
            this.canvas.drawBitmap(sourceBitmap, 0, 0, paint);

            Matrix matrix = new Matrix();
            // The fit scale only ever shrinks. A 2000x1000 result in a 1000x1000 view gives max(2,
            // 1) = 2, so it is drawn at 1000x500 and shifted down by (1000 - 500) / 2 = 250.
            scale = Math.max((float) resultBitmap.getWidth() / (float) getWidth(), (float) resultBitmap.getHeight() / (float) getHeight());
            if (scale < 1f) {
                scale = 1f;
            }
            // The scale is applied first, so the centring offset is measured in already-shrunk
            // view pixels.
            matrix.postScale(1 / scale, 1 / scale);
            matrix.postTranslate((getWidth() - resultBitmap.getWidth() / scale) / 2f,
                    (getHeight() - resultBitmap.getHeight() / scale) / 2f);
            canvas.drawBitmap(resultBitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent viewEvent) {
        // The sticker lives in the card bitmap's coordinates, so the touch is mapped from the
        // view into the card as onDraw shows it (centred, shrunk by scale).
        MotionEvent event = MotionEvent.obtain(viewEvent);
        // This is the inverse of onDraw's matrix. In the 2000x1000 example, a touch at (500, 500)
        // loses the (0, 250) offset and is then doubled to (1000, 500), the card's centre. Before
        // the first onDraw, scale is still 1.
        Matrix toCard = new Matrix();
        toCard.setTranslate(-(getWidth() - resultBitmap.getWidth() / scale) / 2f, -(getHeight() - resultBitmap.getHeight() / scale) / 2f);
        toCard.postScale(scale, scale);
        // Transforming a copy leaves the caller's event untouched; the copy is recycled at the
        // end.
        event.transform(toCard);

        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            downX = x;
            downY = y;
            if (sticker.currentPoints != null) {
                Point point1 = new Point((int) sticker.currentPoints[0], (int) sticker.currentPoints[1]);
                Point point2 = new Point((int) sticker.currentPoints[2], (int) sticker.currentPoints[3]);
                Point point3 = new Point((int) sticker.currentPoints[4], (int) sticker.currentPoints[5]);
                Point point4 = new Point((int) sticker.currentPoints[6], (int) sticker.currentPoints[7]);
                Point touchPoint = new Point(lastX, lastY);
                // The touch lies inside the sticker when the triangles from it to each edge
                // add up to (about) the area of the sticker's quad.
                double touchArea = triangleArea(point1, point2, touchPoint)
                        + triangleArea(point2, point3, touchPoint)
                        + triangleArea(point3, point4, touchPoint)
                        + triangleArea(point4, point1, touchPoint);
                double firstHalf = triangleArea(point1, point2, point3);
                // firstHalf plus triangle 3-4-1 is the quad's area split along diagonal 1-3. The
                // 1.01 factor allows 1% slack over it.
                if (touchArea <= (triangleArea(point3, point4, point1) + firstHalf) * 1.01) {
                    sticker.moving = true;
                    sticker.selected = true;
                } else {
                    sticker.selected = false;
                }
            } else {
                // With no corner points yet, any press still counts as a tap for ACTION_UP.
                sticker.moving = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving more than 5 px from the press with a sticker present cancels the tap, so
            // ACTION_UP will not call the listener.
            if (distance(event.getX(), event.getY(), downX, downY) > 5f
                    && sticker.bitmap != null) {
                sticker.moving = false;
            }

            // A one-finger drag moves the sticker by the change since the previous event, then
            // re-anchors lastX/lastY so the steps don't add up twice.
            if (sticker.selected && event.getPointerCount() == 1) {
                sticker.translate((int) event.getX() - lastX, (int) event.getY() - lastY);
                lastX = (int) event.getX();
                lastY = (int) event.getY();
            } else if (sticker.selected && event.getPointerCount() >= 2) {
                if (firstPoint != null && secondPoint != null) {
                    // The ratio is taken against the previous move's finger positions, so each
                    // step scales incrementally; fingers 100 px apart that move to 150 px give
                    // 1.5. The angle step is likewise the change in the line between the fingers,
                    // e.g. from 0 to 90 degrees rotates by 90.
                    float scale = distance(event.getX(0), event.getY(0), event.getX(1),
                            event.getY(1))
                            / distance(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y);
                    double angle1 = angleBetween(firstPoint, secondPoint);
                    Point point1 = new Point((int) event.getX(0), (int) event.getY(0));
                    Point point2 = new Point((int) event.getX(1), (int) event.getY(1));
                    double angle2 = angleBetween(point1, point2);
                    float angle = (float) (angle2 - angle1);
                    sticker.scale(scale);
                    sticker.rotate(angle);
                    firstPoint.x = (int) event.getX(0);
                    firstPoint.y = (int) event.getY(0);
                    secondPoint.x = (int) event.getX(1);
                    secondPoint.y = (int) event.getY(1);
                } else {
                    // The first two-finger move only records the anchors, so the pinch starts with
                    // no jump.
                    firstPoint = new Point((int) event.getX(0), (int) event.getY(0));
                    secondPoint = new Point((int) event.getX(1), (int) event.getY(1));
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            // ACTION_POINTER_UP with no index bits means pointer 0 lifted. The anchor moves to
            // pointer 1 so the next one-finger move doesn't jump.
            lastX = (int) event.getX(1);
            lastY = (int) event.getY(1);
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
            // This mirrors the branch above: pointer 1 lifted, so the anchor moves to pointer 0.
            lastX = (int) event.getX(0);
            lastY = (int) event.getY(0);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the anchors makes the next pinch start fresh.
            firstPoint = null;
            secondPoint = null;
            if (sticker.moving) {
                listener.onUpdate();
                sticker.moving = false;
            }
        }
        event.recycle();
        // The view redraws after every event, and that redraw also rebuilds the composite.
        postInvalidate();
        return true;
    }
}
