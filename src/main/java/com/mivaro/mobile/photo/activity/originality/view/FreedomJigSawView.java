/*
 * Builds a free-form collage. setBitmaps lays the photos out in a 2x2 grid of a 480x640 buffer and
 * sets the background, and drawBuffer repaints both into that buffer for onDraw and getBuffer.
 * Touch positions are divided by scaleX and scaleY, so ImageItem matrices and currentPoints stay
 * in buffer coordinates. The order of items is the drawing order, and a touched photo moves to the
 * end of the list.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free collage: the background and the photos are drawn into a fixed 480x640 buffer, which is then
 * stretched to fill the view. One finger moves the photo under it, two fingers scale and rotate
 * it. The photo touched last is drawn on top.
 */
public class FreedomJigSawView extends View {

	/**
	 * Drawing order with the bottom photo first; onTouchEvent moves the touched photo to the end.
	 */
	private List<ImageItem>	items;
	/**
	 * Always 480x640 whatever the view size, so the collage from getBuffer has that size too.
	 */
	private Bitmap			buffer;
	private Canvas			bufferCanvas;
	private Bitmap			sourceBitmap;
	private Paint			bitmapPaint;
	private Paint			framePaint;
	/**
	 * When set it is also the last entry of items; onDraw frames it and MOVE events change it.
	 */
	private ImageItem		selectedItem;
	/**
	 * View size over buffer size; touch input is divided by these.
	 */
	private float			scaleX = 1, scaleY = 1;
	/**
	 * Last single-finger position, in buffer coordinates.
	 */
	private float			lastX, lastY;
	/**
	 * Finger spacing and angle of the previous two-finger event, the reference for the next
	 * relative zoom and turn.
	 */
	private float			lastDistance;
	private double			lastAngle;

	public FreedomJigSawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBuffers();
	}

	public FreedomJigSawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBuffers();
	}

	public FreedomJigSawView(Context context) {
		super(context);

		initBuffers();
	}

	private void initBuffers() {
		// ARGB_8888 keeps transparency, so areas with no background stay transparent after the
		// CLEAR fill.
		buffer = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		items = new ArrayList<ImageItem>();
		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);
		framePaint = new Paint();
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(3);
		framePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Draws the collage again, so the result is current even while the view is hidden.
	 */
	public final Bitmap getBuffer() {
		drawBuffer();
		return buffer;
	}

	public final void setSourceBitmap(Bitmap bitmap) {
		// Only the background changes; the photos and their positions are kept.
		sourceBitmap = bitmap;
		postInvalidate();
	}

	/**
	 * Each photo is shrunk to at most half the buffer width and height and placed in its own
	 * quarter of the buffer, left to right and top to bottom.
	 */
	public final void setBitmaps(List<Bitmap> bitmaps, Bitmap background) {
		sourceBitmap = background;
		items.clear();
		selectedItem = null;
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			ImageItem item = new ImageItem(bitmap);
			// A 960x960 photo gets min(0.25, 0.333) = 0.25 and becomes 240x240; small photos are
			// enlarged too, so 120x160 gets 2.
			float scale = Math.min(240f / bitmap.getWidth(), 320f / bitmap.getHeight());
			float centerX = 120 + 240 * (i % 2);
			// Index 3 is centred at (360, 480); a fifth photo, index 4, gets y 800, lower than the
			// 640-high buffer.
			float centerY = 160 + 320 * (i / 2);
			// The points are still zero, so this scale pivots at the origin.
			item.scale(scale);
			// For the 240x240 example at centre (120, 160), the move is (120 - 120, 160 - 120) =
			// (0, 40).
			item.translate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);
			items.add(item);
		}
		postInvalidate();
	}

	private void drawBuffer() {
		Paint clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// CLEAR wipes the previous frame, so moved photos leave no trail.
		bufferCanvas.drawPaint(clearPaint);
		if (sourceBitmap != null) {
			// The background is stretched to 480x640 whatever its aspect ratio.
			bufferCanvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0, 0, buffer.getWidth(), buffer.getHeight()), null);
		}
		for (ImageItem item : items) {
			// Photos are drawn with their own matrices, which already hold buffer coordinates.
			bufferCanvas.drawBitmap(item.bitmap, item.matrix, bitmapPaint);
		}
	}

	private static boolean contains(ImageItem item, float x, float y) {
		// Maps the point back into the photo and tests it against the photo's bounds.
		Matrix inverse = new Matrix();
		item.matrix.invert(inverse);
		float[] point = new float[] { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= item.bitmap.getWidth() && point[1] <= item.bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBuffer();
		canvas.save();
		// Everything after this is in buffer coordinates, the frame lines from currentPoints
		// included; a 960x1280 view gives factors 2 and 2.
		canvas.scale(scaleX, scaleY);
		canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
		// The frame of the selected photo is drawn on screen only, never into the buffer.
		if (selectedItem != null) {
			float[] p = selectedItem.currentPoints;
			canvas.drawLine(p[0], p[1], p[2], p[3], framePaint);
			canvas.drawLine(p[2], p[3], p[6], p[7], framePaint);
			canvas.drawLine(p[6], p[7], p[4], p[5], framePaint);
			canvas.drawLine(p[4], p[5], p[0], p[1], framePaint);
		}
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A 720x1280 view gives scaleX 1.5 and scaleY 2, so the collage is stretched unevenly when
		// the view is not 3:4.
		scaleX = w / (float) buffer.getWidth();
		scaleY = h / (float) buffer.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getActionMasked strips the pointer index from the action, which POINTER_DOWN and
		// POINTER_UP need.
		int action = event.getActionMasked();

		if (action == MotionEvent.ACTION_DOWN) {
			lastX = event.getX() / scaleX;
			lastY = event.getY() / scaleY;
			// The topmost photo under the finger is selected and brought to the front.
			if (selectedItem != null) {
				selectedItem.selected = false;
			}
			// A touch on empty space leaves nothing selected, and later MOVE events then do
			// nothing.
			selectedItem = null;
			for (int i = items.size() - 1; i >= 0; i--) {
				if (contains(items.get(i), lastX, lastY)) {
					// Removed and appended, so it is drawn last, on top, and found first by the
					// next touch.
					selectedItem = items.remove(i);
					selectedItem.selected = true;
					items.add(selectedItem);
					break;
				}
			}
		} else if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
			// The two-finger reference is set only when the second finger lands; a third finger
			// does not reset it.
			lastDistance = distance(event);
			lastAngle = angle(event);
		} else if (action == MotionEvent.ACTION_MOVE && selectedItem != null) {
			// lastX and lastY come from DOWN or from the rebase on POINTER_UP, so one-finger
			// deltas do not jump.
			if (event.getPointerCount() == 1) {
				float x = event.getX() / scaleX;
				float y = event.getY() / scaleY;
				selectedItem.translate(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			} else {
				// Both zoom and rotation are relative to the previous event; 100 to 120 between
				// the fingers gives 1.2.
				float distance = distance(event);
				double angle = angle(event);
				selectedItem.scale(distance / lastDistance);
				selectedItem.rotate((float) (angle - lastAngle));
				lastDistance = distance;
				lastAngle = angle;
			}
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			// Rebases on a finger that stays down so the next move does not jump.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			// Only pointers 0 and 1 are considered: lifting index 0 rebases on 1, lifting any
			// other rebases on 0.
			lastX = event.getX(remaining) / scaleX;
			lastY = event.getY(remaining) / scaleY;
		}

		postInvalidate();
		return true;
	}

	/**
	 * Each axis is divided by its own factor, so the distance is in buffer units like the item
	 * coordinates.
	 */
	private float distance(MotionEvent event) {
		float dx = (event.getX(0) - event.getX(1)) / scaleX;
		float dy = (event.getY(0) - event.getY(1)) / scaleY;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Angle of the line from pointer 0 to pointer 1 in degrees, between -180 and 180.
	 */
	private double angle(MotionEvent event) {
		float dx = (event.getX(1) - event.getX(0)) / scaleX;
		float dy = (event.getY(1) - event.getY(0)) / scaleY;
		return Math.toDegrees(Math.atan2(dy, dx));
	}
}
