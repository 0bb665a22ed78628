/*
 * Builds a collage. The source bitmap is stretched into a fixed 480×640 buffer, each piece's
 * bitmap is drawn clipped to its slot at an offset, and the buffer is scaled to fill the view.
 * setSlots must run before addPieces. A press selects a piece. Single-finger moves call its
 * translate, and two-finger moves pass the change in finger spread to its zoom. Once dragging is
 * on, a shadow follows the finger, and lifting over another piece swaps the two pieces' bitmaps.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JigSawView extends View {

	/**
	 * Holds JigSawPiece objects in the same order as slots; selectedIndex, swapIndex and
	 * linkedIndex all index this list.
	 */
	List					pieces;
	private List			slots;
	private Bitmap			buffer;
	private Bitmap			sourceBitmap;
	private Canvas			bufferCanvas;
	private Paint			shadowPaint;	// 黑色阴影
	private Paint			bitmapPaint;
	private Paint			extraPaint;
	/**
	 * The piece under the current gesture, or -1 between gestures.
	 */
	int						selectedIndex = -1;
	/**
	 * The piece the drag hovers over, which is swapped with on lift, or -1.
	 */
	private int				swapIndex = -1;
	private float			ratioX = 1, ratioY = 1;	// 界面绘制和底层Buffer的缩放比例
	/**
	 * downX/downY hold the last touch point, used for move deltas; pressX/pressY keep the press
	 * point for the cancel distance. All are in buffer coordinates.
	 */
	private int				downX, downY, pressX, pressY;
	private RectF			viewRect;
	boolean					dragging;
	RectF					dragRect;
	private float			scaleX, scaleY;
	/**
	 * The last two-finger positions, in view coordinates; only the ratio of their distances is
	 * used.
	 */
	private Point			pointA, pointB;
	private Runnable		longPressTask = new JigSawRectRunnable(this);

	public JigSawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBuffers();
	}

	public JigSawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBuffers();
	}

	public JigSawView(Context context) {
		super(context);

		initBuffers();
	}

	/**
	 * 绘制图片块
	 * @param canvas
	 */
	private void drawPieces(Canvas canvas) {
		canvas.save();
		// Shifts by 30/ratioX and 35/ratioY buffer units. With a 960×1280 source both ratios are
		// 2, so the shift is 15 by 17.5.
		canvas.translate(30 / ratioX, 35 / ratioY);

		if (!pieces.isEmpty()) {
			for (Iterator iterator = pieces.iterator(); iterator.hasNext();) {
				JigSawPiece piece = (JigSawPiece) iterator.next();
				// The dragged piece is drawn at alpha 50 into dragRect instead of its slot, so
				// dragRect must be set whenever a piece is marked as dragged.
				if (piece.isDragged) {
					shadowPaint.setColor(Color.BLACK);
					shadowPaint.setAlpha(50);
					Rect drawnRect = new Rect(0, 0, piece.bitmap.getWidth(), piece.bitmap.getHeight());
					canvas.drawBitmap(piece.bitmap, drawnRect, dragRect, shadowPaint);
				} else {

					if (piece.isHidden) {
						// A hidden piece first gets a white rectangle grown by 10 units, toward
						// the bottom-right when selected and toward the top-left otherwise, and
						// its bitmap is then drawn over it.
						bitmapPaint.setColor(Color.WHITE);
						if (piece.isSelected)
							canvas.drawRect(new RectF(piece.bounds.left, piece.bounds.top, piece.bounds.right + 10, piece.bounds.bottom + 10), bitmapPaint);
						else
							canvas.drawRect(new RectF(piece.bounds.left - 10, piece.bounds.top - 10, piece.bounds.right, piece.bounds.bottom), bitmapPaint);
					}

					canvas.save();
					canvas.clipRect(piece.bounds);
					canvas.drawBitmap(piece.bitmap, piece.matrix, bitmapPaint);
					canvas.restore();
				}

				// Outlines are inset by half of the 8-unit stroke, so the stroke's outer edge
				// meets the bounds. Touched (blue) takes precedence over swap target (red).
				if (piece.isTouched) {
					float left = piece.bounds.left + 4;
					float top = piece.bounds.top + 4;
					float right = piece.bounds.right - 4;
					float bottom = piece.bounds.bottom - 4;
					Paint paint = new Paint();
					paint.setColor(Color.BLUE);
					paint.setStrokeWidth(8);
					paint.setAlpha(100);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(left, top, right, bottom, paint);
				} else if (piece.isSwapTarget) {
					float left = piece.bounds.left + 4;
					float top = piece.bounds.top + 4;
					float right = piece.bounds.right - 4;
					float bottom = piece.bounds.bottom - 4;
					Paint paint = new Paint();
					paint.setColor(Color.RED);
					paint.setStrokeWidth(8);
					paint.setAlpha(100);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(left, top, right, bottom, paint);
				}
			}
		}

		canvas.restore();
	}

	private void initBuffers() {
		// The buffer size is fixed; the clamps in setSlots, the ratios and the touch scales all
		// assume 480×640.
		buffer = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		viewRect = new RectF();
		pieces = new ArrayList();
		slots = new ArrayList();
		shadowPaint = new Paint();
		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		extraPaint = new Paint();
		extraPaint.setDither(true);
	}

	public final Bitmap getBuffer() {
		return buffer;
	}

	public final void setSourceBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		// The ratios set the offset at which drawPieces draws the pieces, and touches are mapped
		// back by the same offset.
		ratioX = (float) sourceBitmap.getWidth() / 480;
		ratioY = (float) sourceBitmap.getHeight() / 640;
		postInvalidate();
	}

	/**
	 * Bitmap i takes slot i, so there must be at least list.size() slots. A second call appends
	 * more pieces, which reuse the slots from index 0.
	 */
	public final void addPieces(List list) {
		for (int i = 0; i < list.size(); i++) {
			JigSawPiece piece = new JigSawPiece((Bitmap) list.get(i), (RectF) slots.get(i));
			pieces.add(piece);
		}
		postInvalidate();
	}

	public final void setSlots(RectF[] rects, boolean unbalance, boolean topbottom) {
		// The caller's RectF objects are changed in place and stored, not copied.
		slots.clear();

		for (RectF rectF : rects) {
			// Each rect is scaled by fixed per-axis factors and widened by 12 on every side, then
			// clamped to 0..420 across and 0..570 down. A far edge within 20 of its limit snaps to
			// it, so a right edge of 405 becomes 420.
			rectF.left *= 7.118644f;
			rectF.top *= 7.21519f;
			rectF.right *= 7.118644f;
			rectF.bottom *= 7.21519f;

			rectF.left = rectF.left - 12;
			rectF.top = rectF.top - 12;
			rectF.right = rectF.right + 12;
			rectF.bottom = rectF.bottom + 12;

			if (rectF.left < 0)
				rectF.left = 0;
			if (rectF.top < 0)
				rectF.top = 0;
			if (rectF.right > (480 - 60) || Math.abs(480 - 60 - rectF.right) < 20)
				rectF.right = 480 - 60;
			if (rectF.bottom > (640 - 70) || Math.abs(640 - 70 - rectF.bottom) < 20)
				rectF.bottom = 640 - 70;

			slots.add(rectF);
		}

		// Existing pieces take the new slots in order. In unbalanced mode piece 0 links to piece
		// 1, and piece 1 is hidden; otherwise a piece loses any earlier link and hiding.
		int index = 0;
		for (Iterator iterator = pieces.iterator(); iterator.hasNext();) {
			JigSawPiece piece = (JigSawPiece) iterator.next();

			piece.bounds = (RectF) slots.get(index);
			if (unbalance && index == 0) {
				piece.linkedIndex = 1;
			} else if (unbalance && index == 1) {
				piece.isHidden = true;
				piece.isSelected = topbottom;
			} else {
				piece.linkedIndex = -1;
				piece.isHidden = false;
			}
			index++;

			piece.reset();
		}

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This local paint only clears the buffer; the final copy uses the dithering field paint.
		Paint bitmapPaint = new Paint();
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// CLEAR wipes the buffer to transparent on every frame, so pieces that have moved leave no
		// trace of their old place.
		bufferCanvas.drawPaint(bitmapPaint);
		if (sourceBitmap != null) {
			bufferCanvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0, 0, buffer.getWidth(), buffer.getHeight()), null);
		}
		drawPieces(bufferCanvas);

		float scaleX = viewRect.width() / (float) buffer.getWidth();
		float scaleY = viewRect.height() / (float) buffer.getHeight();
		Matrix matrix = new Matrix();
		matrix.preTranslate(viewRect.left, viewRect.top);
		matrix.postScale(scaleX, scaleY, 0, 0);
		canvas.drawBitmap(buffer, matrix, this.bitmapPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewRect = new RectF(0, 0, getWidth(), getHeight());
		// Touch input is divided by these scales, which map the buffer to the view as onDraw does.
		scaleX = viewRect.width() / (float) buffer.getWidth();
		scaleY = viewRect.height() / (float) buffer.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Pieces are drawn shifted as drawPieces shifts them, so touches are shifted back before
		// the hit tests.
		int x = (int) (event.getX() / scaleX - 30 / ratioX);
		// Example: in a 960-wide view scaleX is 2, so with ratioX 1 a touch at x=200 becomes 100 −
		// 30 = 70.
		int y = (int) (event.getY() / scaleY - 35 / ratioY);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			downX = x;
			downY = y;
			pressX = x;
			pressY = y;
			// The long-press task turns on dragging. Moving more than 20 units from the press
			// before it fires cancels it.
			postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());

			// The first piece whose bounds hold the point is chosen. If that piece links to a
			// piece that also holds the point, the linked piece is selected instead.
			for (int i = 0; i < pieces.size(); i++) {
				JigSawPiece piece = (JigSawPiece) pieces.get(i);

				if (piece.bounds.contains(downX, downY)) {
					if (piece.linkedIndex > 0 && ((JigSawPiece) pieces.get(piece.linkedIndex)).bounds.contains(x, y)) {
						selectedIndex = piece.linkedIndex;
						((JigSawPiece) pieces.get(selectedIndex)).isTouched = true;
					} else {
						selectedIndex = i;
						piece.isTouched = true;
					}
					break;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (selectedIndex >= 0 && event.getPointerCount() == 1) {

				if ((Math.abs(pressX - x) > 20 || Math.abs(pressY - y) > 20) && !dragging)
					removeCallbacks(longPressTask);

				if (dragging) {
					((JigSawPiece) pieces.get(selectedIndex)).isDragged = true;
					((JigSawPiece) pieces.get(selectedIndex)).isTouched = false;
					dragRect.left += x - downX;
					dragRect.top += y - downY;
					dragRect.right += x - downX;
					dragRect.bottom += y - downY;

					// A piece other than the selected one that lies under the finger becomes the
					// swap target, unless its linked piece also holds the point, in which case
					// swapIndex is cleared. A previous target the finger has left is cleared too.
					for (int i = 0; i < pieces.size(); i++) {
						JigSawPiece piece = (JigSawPiece) pieces.get(i);
						if (piece.bounds.contains(x, y) && (i != selectedIndex)) {
							if (piece.linkedIndex >= 0 && ((JigSawPiece) pieces.get(piece.linkedIndex)).bounds.contains(x, y)) {
								swapIndex = -1;
							} else {
								swapIndex = i;
								piece.isSwapTarget = true;
								continue;
							}
						} else if (swapIndex == i) {
							swapIndex = -1;
						}
						piece.isSwapTarget = false;
					}
				} else {
					((JigSawPiece) pieces.get(selectedIndex)).translate(x - downX, y - downY);
				}

				// Moving the anchor makes each delta relative to the previous event, so a move
				// from 70 to 75 and then to 78 applies 5 and then 3.
				downX = x;
				downY = y;
			} else if (selectedIndex >= 0 && event.getPointerCount() >= 2) {

				// The first two-finger move only records both points. Later moves pass the ratio
				// of the new distance to the old one to zoom, so fingers going from 100 to 120
				// apart give 1.2, and the new positions become the next baseline.
				if (pointA != null && pointB != null) {
					float lastDist = (float) Math.sqrt((pointA.x - pointB.x) * (pointA.x - pointB.x) + (pointA.y - pointB.y) * (pointA.y - pointB.y));

					float nNewX = event.getX(0);
					float nNewY = event.getY(0);
					float cNewX = event.getX(1);
					float cNewY = event.getY(1);

					float newDist = (float) Math.sqrt((nNewX - cNewX) * (nNewX - cNewX) + (nNewY - cNewY) * (nNewY - cNewY));

					float scale = newDist / lastDist;

					JigSawPiece piece = (JigSawPiece) pieces.get(selectedIndex);
					Point focus = new Point((int) event.getX(0), (int) event.getY(0));
					piece.zoom(scale);

					pointA.x = (int) event.getX(0);
					pointA.y = (int) event.getY(0);
					pointB.x = (int) event.getX(1);
					pointB.y = (int) event.getY(1);
				} else {
					pointA = new Point((int) event.getX(0), (int) event.getY(0));
					pointB = new Point((int) event.getX(1), (int) event.getY(1));
				}

			}
		} else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			// Rebases on the finger that remains so the next move does not jump. Plain POINTER_UP
			// is pointer 0 leaving, so pointer 1 stays; ACTION_POINTER_2_UP is the reverse.
			downX = (int) (event.getX(1) / scaleX - 30 / ratioX);
			downY = (int) (event.getY(1) / scaleY - 35 / ratioY);
		} else if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
			downX = (int) (event.getX(0) / scaleX - 30 / ratioX);
			downY = (int) (event.getY(0) / scaleY - 35 / ratioY);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A drag lifted over a swap target exchanges the two bitmaps and resets both pieces.
			// Any other lift clears the selected piece's flags and the pinch baseline.
			if (selectedIndex >= 0 && swapIndex >= 0 && dragging) {
				Bitmap tmp = ((JigSawPiece) pieces.get(selectedIndex)).bitmap;
				((JigSawPiece) pieces.get(selectedIndex)).bitmap = ((JigSawPiece) pieces.get(swapIndex)).bitmap;
				((JigSawPiece) pieces.get(swapIndex)).bitmap = tmp;
				((JigSawPiece) pieces.get(selectedIndex)).reset();
				((JigSawPiece) pieces.get(swapIndex)).reset();
			} else {
				if (selectedIndex >= 0) {
					((JigSawPiece) pieces.get(selectedIndex)).isDragged = false;
					((JigSawPiece) pieces.get(selectedIndex)).isTouched = false;
				}
				pointA = null;
				pointB = null;
			}
			selectedIndex = -1;
			swapIndex = -1;
			dragging = false;
			dragRect = null;
		}

		postInvalidate();

		// Returning true consumes the press, so the view keeps receiving the move and lift events
		// that the gesture needs.
		return true;
	}

}
