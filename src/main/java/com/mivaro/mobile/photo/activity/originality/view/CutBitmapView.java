/*
 * Shows a bitmap shrunk to fit and centred in the view, and overlays a crop rectangle that keeps a
 * ratioX:ratioY aspect, with a shaded 3x3 grid, a corner dot at each corner and a size label.
 * setImage and onSizeChanged both run updateLayout, which computes the fit scale and the image's
 * on-screen bounds, then re-centres a crop of the largest size at the ratio. Touches on a corner
 * resize the crop from the horizontal drag alone, and touches inside it move it, always within
 * bounds. getCroppedBitmap maps the on-screen rectangle back through bounds and scale to copy
 * source pixels.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.image.FilterHolder;

public class CutBitmapView extends View {

    /**
     * This is the aspect ratio the crop keeps, as ints; it stays 1:1 until setRatio.
     */
    private int ratioX = 1;
    private int ratioY = 1;
    private int imageWidth;
    private int imageHeight;
    /**
     * scale is source pixels per view pixel, never below 1.
     */
    private float scale;
    private Bitmap sourceBitmap;
    /**
     * bounds is the image's drawn rectangle in view coordinates; cropRect uses the same
     * coordinates.
     */
    private Rect bounds;
    private Paint paint;
    /**
     * cropWidth and cropHeight hold the crop size in view pixels. They are copied from cropRect
     * after every move and used to re-centre or clamp it.
     */
    private int cropWidth;
    private int cropHeight;
    private Rect cropRect;
    private Bitmap dotBitmap;
    private Rect topLeftHandle;
    private Rect bottomLeftHandle;
    private Rect topRightHandle;
    private Rect bottomRightHandle;
    private int handleSize = 50;
    /**
     * minSize is the smallest crop width in view pixels while resizing; updateLayout may lower it
     * for small images.
     */
    private int minSize = 100;
    private int downX;
    private int downY;
    /**
     * dragMode holds the gesture chosen on ACTION_DOWN and read on every ACTION_MOVE.
     */
    private int dragMode = -1;

    public CutBitmapView(Context context) {
        super(context);
        init(context);
    }

    public CutBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutBitmapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_cut_dot);
        // Handle hit areas take the dot image's width, so they match the drawn dots.
        handleSize = dotBitmap.getWidth();
        bounds = new Rect();
        cropRect = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void updateLayout() {
        // For an 80x60 image, 100 exceeds the longer side, so minSize becomes the shorter side,
        // 60.
        if (minSize > Math.max(imageWidth, imageHeight)) {
            minSize = Math.min(imageWidth, imageHeight);
        }

        float xRatio = imageWidth * 1.0f / getWidth();
        float yRatio = imageHeight * 1.0f / getHeight();
        // The larger ratio is chosen so the whole image fits. A 2000x1000 image in a 1000x1000
        // view gives scale 2; anything smaller than the view stays at 1, with no enlargement.
        scale = xRatio > yRatio ? xRatio : yRatio;
        if (scale < 1f) {
            scale = 1f;
        }

        // Continuing that example, bounds is (0, 250)-(1000, 750): the image is centred at
        // 1000x500.
        bounds.left = (int) ((getWidth() - imageWidth / scale) / 2);
        bounds.top = (int) ((getHeight() - imageHeight / scale) / 2);
        bounds.right = (int) ((getWidth() + imageWidth / scale) / 2);
        bounds.bottom = (int) ((getHeight() + imageHeight / scale) / 2);

        // setRatio is recomputed with the new scale, so the crop resizes and re-centres whenever
        // the image or view size changes.
        setRatio(ratioX, ratioY);
        updateCropRect();
        updateHandles();

        postInvalidate();
    }

    private void updateCropRect() {
        // The crop is centred in the view, and because bounds is centred too, it lands over the
        // image's middle; integer division can shift it by half a pixel.
        cropRect.left = (getWidth() - cropWidth) / 2;
        cropRect.top = (getHeight() - cropHeight) / 2;
        cropRect.right = cropRect.left + cropWidth;
        cropRect.bottom = cropRect.top + cropHeight;
    }

    private void updateHandles() {
        // Each handle is a square of handleSize centred on its crop corner.
        topLeftHandle = new Rect(cropRect.left - handleSize / 2, cropRect.top - handleSize / 2,
                cropRect.left + handleSize / 2, cropRect.top + handleSize / 2);
        bottomLeftHandle = new Rect(cropRect.left - handleSize / 2,
                cropRect.bottom - handleSize / 2, cropRect.left + handleSize / 2,
                cropRect.bottom + handleSize / 2);
        topRightHandle = new Rect(cropRect.right - handleSize / 2, cropRect.top - handleSize / 2,
                cropRect.right + handleSize / 2, cropRect.top + handleSize / 2);
        bottomRightHandle = new Rect(cropRect.right - handleSize / 2,
                cropRect.bottom - handleSize / 2, cropRect.right + handleSize / 2,
                cropRect.bottom + handleSize / 2);
    }

    public final Bitmap getCroppedBitmap() {
        Rect fromRect = new Rect();
        // Source rect math: with bounds (0,250), scale 2 and crop (100,300)-(500,700), the offsets
        // give (100,50)-(500,450), and scaling gives (200,100)-(1000,900) in source pixels.
        fromRect.left = cropRect.left - bounds.left;
        fromRect.top = cropRect.top - bounds.top;
        fromRect.right = fromRect.left + cropRect.width();
        fromRect.bottom = fromRect.top + cropRect.height();

        if (scale > 1f) {
            fromRect.left *= scale;
            fromRect.top *= scale;
            fromRect.right *= scale;
            fromRect.bottom *= scale;
        }
        // Right and bottom are capped at the source size.
        if (fromRect.right > sourceBitmap.getWidth()) {
            fromRect.right = sourceBitmap.getWidth();
        }
        if (fromRect.bottom > sourceBitmap.getHeight()) {
            fromRect.bottom = sourceBitmap.getHeight();
        }
        new FilterHolder();
        // The output is always ARGB_8888 at fromRect's size, and the destination covers it
        // exactly, so pixels are copied without resampling.
        Bitmap cropped = Bitmap.createBitmap(fromRect.width(), fromRect.height(),
                Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(sourceBitmap, fromRect,
                new Rect(0, 0, cropped.getWidth(), cropped.getHeight()), null);
        return cropped;
    }

    public final void setRatio(int x, int y) {
        ratioX = x;
        ratioY = y;

        // A ratio at least as wide as the image fills the displayed width; otherwise the height is
        // filled. For a 2000x1000 image at scale 2, 1:1 is not wider than 2, so the height is 500
        // and the width is 500. 16:9 gives height 500 and width 16*500/9 = 888 after int division.
        if ((float) x / (float) y >= (float) imageWidth / (float) imageHeight) {
            cropWidth = (int) (imageWidth / scale);
            cropHeight = ratioY * cropWidth / ratioX;
        } else {
            cropHeight = (int) (imageHeight / scale);
            cropWidth = ratioX * cropHeight / ratioY;
        }

        updateCropRect();
        updateHandles();

        postInvalidate();
    }

    public final void setImage(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole source is drawn into bounds, shrinking it by scale.
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap,
                    new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), bounds, null);
        }
        // Handles are rebuilt from cropRect on each draw, so they follow moves.
        updateHandles();
        paint.setColor(Color.BLACK);
        paint.setAlpha(100);
        int nBreadthX = 2;
        int nBreadthY = 2;
        int x, y;
        // 3x3 grid of shaded cells over the crop area
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Adding i*2 and j*2 leaves 2 px gaps between the shaded cells.
                x = cropRect.left + cropWidth * i / 3 + i * nBreadthX;
                y = j * nBreadthY + (cropRect.top + cropHeight * j / 3);
                canvas.drawRect(x, y, x + cropWidth / 3, y + cropHeight / 3, paint);
            }
        }
        // Full alpha is restored so the dots and label draw opaque; the grid's alpha of 100 would
        // otherwise carry over.
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        canvas.drawBitmap(dotBitmap,
                new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight()), topLeftHandle, paint);
        canvas.drawBitmap(dotBitmap,
                new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight()), bottomLeftHandle,
                paint);
        canvas.drawBitmap(dotBitmap,
                new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight()), topRightHandle, paint);
        canvas.drawBitmap(dotBitmap,
                new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight()), bottomRightHandle,
                paint);

        paint.setStrokeWidth(2f);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20f);

        // The label shows the width in source pixels, with the height derived from it by the ratio
        // rather than measured. cropWidth 500 at scale 2 and 1:1 gives "1000*1000".
        String sizeString = String.valueOf((int) (cropWidth * scale)) + "*"
                + String.valueOf((int) (cropWidth * scale) * ratioY / ratioX);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int width = (int) paint.measureText(sizeString);
        // FontMetrics ascent is negative, so this sum is a small, usually negative value used to
        // place the baseline near the crop's middle.
        int height = (int) (fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading);
        canvas.drawText(sizeString, cropRect.left + (cropWidth - width) / 2, cropRect.top
                + (cropHeight - height) / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout depends on getWidth and getHeight, so it is recomputed once the view has its
        // size.
        updateLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, y;
        // The move zone is the crop inset by half a handle on each side, so presses near corners
        // go to the handles.
        Rect dragRect = new Rect(cropRect.left + handleSize / 2, cropRect.top + handleSize / 2,
                cropRect.right - handleSize / 2, cropRect.bottom - handleSize / 2);
        // Handles are refreshed before hit-testing so they match the current cropRect.
        updateHandles();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            downX = (int) event.getX();
            downY = (int) event.getY();
            // 1-4: corner handles, 0: move the whole area, -1: nothing
            if (topLeftHandle.contains(downX, downY)) {
                dragMode = 1;
            } else if (bottomLeftHandle.contains(downX, downY)) {
                dragMode = 2;
            } else if (topRightHandle.contains(downX, downY)) {
                dragMode = 3;
            } else if (bottomRightHandle.contains(downX, downY)) {
                dragMode = 4;
            } else if (dragRect.contains(downX, downY)) {
                dragMode = 0;
            } else {
                dragMode = -1;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x = (int) event.getX();
            y = (int) event.getY();
            int deltaX = x - downX;
            int deltaY = y - downY;
            if (dragMode == 1) {
                int newLeft = cropRect.left + deltaX;
                // The top follows the new width by the ratio, keeping the aspect; 4:3 with a new
                // width of 400 puts the top 300 above the bottom. The whole step is dropped if
                // either edge would leave bounds.
                int newTop = cropRect.bottom - ratioY * (cropRect.right - newLeft) / ratioX;
                if (newLeft > bounds.left && newTop > bounds.top) {
                    cropRect.left = newLeft;
                    cropRect.top = newTop;
                }
                // If the crop would be narrower than minSize, it snaps to minSize wide. The corner
                // opposite the dragged one stays fixed and the ratio is kept.
                if (cropRect.width() < minSize) {
                    cropRect.left = cropRect.right - minSize;
                    cropRect.top = cropRect.bottom - (minSize * ratioY / ratioX);
                }
            } else if (dragMode == 2) {
                int newLeft = cropRect.left + deltaX;
                // Dragging the bottom-left corner keeps the top and right fixed, and the bottom
                // follows the new width by the ratio.
                int newBottom = cropRect.top + ratioY * (cropRect.right - newLeft) / ratioX;
                if (newLeft > bounds.left && newBottom < bounds.bottom) {
                    cropRect.left = newLeft;
                    cropRect.bottom = newBottom;
                }
                if (cropRect.width() < minSize) {
                    cropRect.left = (cropRect.right - minSize);
                    cropRect.bottom = (cropRect.top + (minSize * ratioY / ratioX));
                }
            } else if (dragMode == 3) {
                int newRight = cropRect.right + deltaX;
                // Dragging the top-right corner keeps the left and bottom fixed, and the top
                // follows the new width.
                int newTop = cropRect.bottom - ratioY * (newRight - cropRect.left) / ratioX;
                if (newRight < bounds.right && newTop > bounds.top) {
                    cropRect.right = newRight;
                    cropRect.top = newTop;
                }
                if (cropRect.width() < minSize) {
                    cropRect.right = cropRect.left + minSize;
                    cropRect.top = cropRect.bottom - minSize * ratioY / ratioX;
                }
            } else if (dragMode == 4) {
                int newRight = cropRect.right + deltaX;
                // With 4:3, left 100 and top 100, dragging right to 150 gives bottom 100 + 3*50/4
                // = 137. The width of 50 is below minSize 100, so the crop snaps to right 200 and
                // bottom 175.
                int newBottom = cropRect.top + ratioY * (newRight - cropRect.left) / ratioX;
                if (newRight < bounds.right && newBottom < bounds.bottom) {
                    cropRect.right = newRight;
                    cropRect.bottom = newBottom;
                }
                if (cropRect.width() < minSize) {
                    cropRect.right = cropRect.left + minSize;
                    cropRect.bottom = cropRect.top + (minSize * ratioY / ratioX);
                }
            } else if (dragMode == 0) {
                // A move shifts all four edges by the same delta.
                cropRect.left += deltaX;
                cropRect.top += deltaY;
                cropRect.right += deltaX;
                cropRect.bottom += deltaY;
                // Each clamp rebuilds the far edge from the stored size, so hitting an edge stops
                // the crop without shrinking it.
                if (cropRect.left < bounds.left) {
                    cropRect.left = bounds.left;
                    cropRect.right = (bounds.left + cropWidth);
                }
                if (cropRect.top < bounds.top) {
                    cropRect.top = bounds.top;
                    cropRect.bottom = bounds.top + cropHeight;
                }
                if (cropRect.right > bounds.right) {
                    cropRect.right = bounds.right;
                    cropRect.left = cropRect.right - cropWidth;
                }
                if (cropRect.bottom > bounds.bottom) {
                    cropRect.bottom = bounds.bottom;
                    cropRect.top = cropRect.bottom - cropHeight;
                }
            }

            // Re-anchoring on every move makes each delta incremental rather than measured from
            // the press.
            downX = x;
            downY = y;
            // The stored size is refreshed so later clamps, the grid and the label use the resized
            // crop.
            cropWidth = cropRect.width();
            cropHeight = cropRect.height();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing ends the drag, so later moves are ignored until the next press.
            dragMode = -1;
        }
        postInvalidate();
        return true;
    }
}
