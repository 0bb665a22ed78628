/*
 * Lets the user place sticker bitmaps over a photo. The background is shown shrunk by scale, which
 * onSizeChanged computes, and centred in the view. Each DecorationItem keeps a matrix in view
 * coordinates plus currentPoints, whose pairs 0 to 7 are its corners and 8 to 9 its centre.
 * onTouchEvent sets the selected, moving and locked flags across DOWN, MOVE and UP and changes the
 * item matrices, onDraw paints that state, and render undoes the view mapping to bake the items
 * into the background. setBackBitmap must be called before the first layout or draw.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.photo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a background fitted inside the view and any number of decorations over it. A decoration
 * is dragged to move it, and the handle on its corner scales and rotates it. render draws the
 * decorations into the full-size background.
 */
public class DecorationView extends View {

	/**
	 * Background at full resolution; render draws into this same bitmap.
	 */
	private Bitmap					backBitmap;
	/**
	 * Drawing order: later items are drawn over earlier ones, and touch tests walk from the end.
	 */
	private List<DecorationItem>	items;
	private Bitmap					rotateIcon;
	private Paint					paint;
	private Paint					framePaint;
	/**
	 * Bitmap pixels per view pixel, never below 1; a 2000x1500 bitmap in a 1000x1000 view gives 2.
	 */
	float							scale	= 1f;
	/**
	 * Touch position of the previous event, the reference point for the next MOVE.
	 */
	private float					lastX, lastY;

	public DecorationView(Context context) {
		super(context);
		initView();
	}

	public DecorationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DecorationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * rotateIcon is decoded once here, and framePaint strokes the selection outline 2 px wide.
	 */
	private void initView() {
		rotateIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_decoration_rotate);
		items = new ArrayList<DecorationItem>();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		framePaint = new Paint();
		framePaint.setAntiAlias(true);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2f);
		framePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Replaces the background and drops all decorations.
	 */
	public final void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
		// scale is only recomputed in onSizeChanged, so a background of another size set after
		// layout is shown with the old scale.
		items.clear();
		postInvalidate();
	}

	/**
	 * Adds a decoration in the middle of the view and makes it the selected one.
	 */
	public final void setDecorationBitmap(Bitmap bitmap) {
		DecorationItem item = new DecorationItem(this, bitmap);
		// At most one item is selected at a time, so the flag is cleared on all the others first.
		for (DecorationItem other : items) {
			other.selected = false;
		}
		item.visible = true;
		item.selected = true;
		items.add(item);
		postInvalidate();
	}

	/**
	 * 将装饰绘制到原图上，返回完成后的图片对象。
	 */
	public final Bitmap render() {
		// Draws into backBitmap itself, so it must be mutable. View coordinates map to bitmap
		// coordinates by removing the centring offset and multiplying by scale.
		Canvas canvas = new Canvas(backBitmap);
		// With a 1000x1000 view, a 2000x1500 bitmap and scale 2, dx = (1000 - 1000) / 2 = 0 and dy
		// = (1000 - 750) / 2 = 125.
		float dx = (getWidth() - backBitmap.getWidth() / scale) / 2;
		float dy = (getHeight() - backBitmap.getHeight() / scale) / 2;
		for (DecorationItem item : items) {
			if (item.visible) {
				// Copied so that baking does not change the item's own matrix or its place on
				// screen.
				Matrix matrix = new Matrix(item.matrix);
				// The view point (500, 625) becomes (500, 500) after the translate and (1000,
				// 1000) after the scale, the matching bitmap pixel.
				matrix.postTranslate(-dx, -dy);
				matrix.postScale(scale, scale, 0, 0);
				canvas.drawBitmap(item.bitmap, matrix, paint);
			}
		}
		// The result is backBitmap itself, and each further call draws the visible items onto it
		// again.
		return backBitmap;
	}

	/**
	 * The rectangle is in view coordinates; onDraw paints the icon into it and onTouchEvent
	 * hit-tests it.
	 */
	private RectF rotateRect(DecorationItem item) {
		// The handle icon is centred on the corner at points 6 and 7.
		return new RectF(item.currentPoints[6] - rotateIcon.getWidth() / 2f, item.currentPoints[7] - rotateIcon.getHeight() / 2f,
				item.currentPoints[6] + rotateIcon.getWidth() / 2f, item.currentPoints[7] + rotateIcon.getHeight() / 2f);
	}

	private static boolean contains(DecorationItem item, float x, float y) {
		// Maps the touch back into the decoration bitmap and tests it against the bitmap bounds.
		Matrix inverse = new Matrix();
		item.matrix.invert(inverse);
		float[] point = new float[] { x, y };
		inverse.mapPoints(point);
		// The bounds are inclusive, so a touch exactly on an edge still counts as a hit.
		return point[0] >= 0 && point[1] >= 0 && point[0] <= item.bitmap.getWidth() && point[1] <= item.bitmap.getHeight();
	}

	/**
	 * Returns the first selected item, or null; setDecorationBitmap and ACTION_DOWN keep at most
	 * one selected.
	 */
	private DecorationItem selectedItem() {
		for (DecorationItem item : items) {
			if (item.selected) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Matrix matrix = new Matrix();
		// Scale is at least 1, so the background is only ever shrunk, then centred.
		matrix.postScale(1f / scale, 1f / scale);
		// Same offset as in render; the two must stay equal, or baked decorations shift against
		// what was shown.
		float dx = (getWidth() - backBitmap.getWidth() / scale) / 2;
		float dy = (getHeight() - backBitmap.getHeight() / scale) / 2;
		matrix.postTranslate(dx, dy);
		canvas.drawBitmap(backBitmap, matrix, paint);
		// Item matrices are already in view coordinates, so no background scale is applied to
		// them.
		for (DecorationItem item : items) {
			if (item.visible) {
				canvas.drawBitmap(item.bitmap, item.matrix, paint);
			}
		}
		// The selected decoration gets a frame through its corners and the corner handle.
		DecorationItem item = selectedItem();
		if (item != null) {
			float[] p = item.currentPoints;
			// Corner pairs are joined in the order 0, 2, 6, 4 and back to 0, which outlines the
			// decoration even when it is rotated.
			canvas.drawLine(p[0], p[1], p[2], p[3], framePaint);
			canvas.drawLine(p[2], p[3], p[6], p[7], framePaint);
			canvas.drawLine(p[6], p[7], p[4], p[5], framePaint);
			canvas.drawLine(p[4], p[5], p[0], p[1], framePaint);
			canvas.drawBitmap(rotateIcon, new Rect(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight()), rotateRect(item), paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// backBitmap must be set before the first layout.
		float scalex = backBitmap.getWidth() / (float) getWidth();
		float scaley = backBitmap.getHeight() / (float) getHeight();
		// The larger ratio makes the whole bitmap fit: 2000x1500 in a 1000x1000 view gives 2 and
		// 1.5, so 2.
		float scale = Math.max(scalex, scaley);
		// Bitmaps smaller than the view keep scale 1 and are shown at natural size, centred.
		this.scale = scale < 1 ? 1 : scale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = x;
			lastY = y;
			DecorationItem current = selectedItem();
			// The handle is tested before any decoration body, so it wins where it overlaps
			// another decoration.
			if (current != null && rotateRect(current).contains(x, y)) {
				// A touch on the handle scales and rotates the selected decoration in place.
				current.locked = true;
			} else {
				// Otherwise the topmost decoration under the touch is selected and dragged.
				DecorationItem touched = null;
				// Walks from the end, so the item drawn last, the one on top, is found first.
				for (int i = items.size() - 1; i >= 0; i--) {
					if (items.get(i).visible && contains(items.get(i), x, y)) {
						touched = items.get(i);
						break;
					}
				}
				// A touch on empty space leaves touched null, which clears the selection of every
				// item.
				for (DecorationItem item : items) {
					item.selected = item == touched;
				}
				if (touched != null) {
					touched.moving = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			DecorationItem current = selectedItem();
			if (current != null) {
				if (current.locked) {
					// Zoom and rotation are relative to the previous event, measured about the
					// decoration's centre.
					float cx = current.currentPoints[8];
					float cy = current.currentPoints[9];
					float lastDistance = (float) Math.hypot(lastX - cx, lastY - cy);
					float distance = (float) Math.hypot(x - cx, y - cy);
					double lastAngle = Math.toDegrees(Math.atan2(lastY - cy, lastX - cx));
					double angle = Math.toDegrees(Math.atan2(y - cy, x - cx));
					// Moving from 100 px to 150 px away from the centre scales by 1.5; moving from
					// 0 to 90 degrees around it rotates by 90.
					current.scale(distance / lastDistance);
					current.rotate((float) (angle - lastAngle));
				} else if (current.moving) {
					current.translate(x - lastX, y - lastY);
				}
			}
			// Updated on every MOVE, even when nothing is being dragged, so each delta covers one
			// event only.
			lastX = x;
			lastY = y;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// UP ends any drag or handle gesture but keeps the selection, so the frame stays
			// visible.
			for (DecorationItem item : items) {
				item.locked = false;
				item.moving = false;
			}
		}

		// Returning true keeps the later events of the gesture coming to this view.
		postInvalidate();
		return true;
	}
}
