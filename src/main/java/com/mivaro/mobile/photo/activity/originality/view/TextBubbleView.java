/*
 * Shows backBitmap shrunk to fit and centred, with a TextBubble (bubble image, text and transform)
 * drawn over it in view coordinates. A press on the rotate icon makes moves call the bubble's zoom
 * and rotate about its centre. A press inside the bubble selects it, moves translate it, and a
 * lift with no drag of more than 5 pixels passes the text to the listener. setBackBitmap must come
 * before layout and drawing, which both read it.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.photo.R;

public class TextBubbleView extends View {

	private Bitmap				backBitmap;
	private TextBubble			bubble;
	private Bitmap				rotateIcon;
	private Paint				paint;
	private RectF				rotateRect;
	private OnTextCallback		listener;
	/**
	 * The number of back-bitmap pixels per view pixel, never below 1; set in onSizeChanged.
	 */
	float						scale	= 1f;
	/**
	 * lastX/lastY hold the previous touch, used for move deltas; downX/downY hold the press, used
	 * for the tap distance.
	 */
	private int					lastX, lastY, downX, downY;

	public TextBubbleView(Context context) {
		super(context);
		initView();
	}

	public TextBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TextBubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		rotateIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_decoration_rotate);
		bubble = new TextBubble(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
	}

	/**
	 * 根据气泡图片第一行和第一列中的黑色标记点，计算文本区域。
	 */
	static RectF findTextArea(Bitmap bitmap) {
		// Each scan stops at the first pixel exactly equal to opaque black: along row 0 from each
		// end, and down column 0 from each end. Marks at x=10 and x=89 give left 10 and right 89.
		// With no mark, the scan runs off the edge and getPixel throws.
		RectF rect = new RectF();
		int left;
		for (left = 0; bitmap.getPixel(left, 0) != Color.BLACK; left++) {
		}
		rect.left = left;
		int right;
		for (right = bitmap.getWidth() - 1; bitmap.getPixel(right, 0) != Color.BLACK; right--) {
		}
		rect.right = right;
		int top;
		for (top = 0; bitmap.getPixel(0, top) != Color.BLACK; top++) {
		}
		rect.top = top;
		int bottom;
		for (bottom = bitmap.getHeight() - 1; bitmap.getPixel(0, bottom) != Color.BLACK; bottom--) {
		}
		rect.bottom = bottom;
		return rect;
	}

	private void updateRotateRect() {
		if (bubble.points != null) {
			// Centres the rotate icon on points 6 and 7; the press test checks this same rect.
			rotateRect = new RectF((bubble.points[6] - rotateIcon.getWidth() / 2f), (bubble.points[7] - rotateIcon.getHeight() / 2f), (bubble.points[6] + rotateIcon.getWidth() / 2f),
					(bubble.points[7] + rotateIcon.getHeight() / 2f));
		}
	}

	/**
	 * 将图片和文本绘制到一张图片上，返回完成后的图片对象。
	 * @return
	 */
	public final Bitmap render() {
		Canvas canvas = new Canvas(backBitmap);
		if (bubble.bitmap != null) {
			// The bubble's centre is mapped from view to bitmap coordinates as (view − offset) ×
			// scale. With a 500-wide view, a 1000-wide bitmap and scale 2, dx is 0 and a centre at
			// 200 moves to 400. The bubble itself is changed, not a copy.
			float dx = (getWidth() - backBitmap.getWidth() / scale) / 2;
			float dy = (getHeight() - backBitmap.getHeight() / scale) / 2;
			float[] point = new float[] { bubble.points[8] - dx, bubble.points[9] - dy };
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale, 0, 0);
			matrix.mapPoints(point, point);
			dx = point[0] - bubble.points[8];
			dy = point[1] - bubble.points[9];
			bubble.translate(dx, dy);
			bubble.zoom(scale);
			drawText(canvas);
		}
		return backBitmap;
	}

	private void drawText(Canvas canvas) {
		canvas.drawBitmap(bubble.bitmap, bubble.matrix, paint);

		canvas.save();
		canvas.clipRect(bubble.displayRect);
		// Each character is counted as one text size wide, so 10 characters at size 20 give 200.
		// In a 150-wide area that is 1.33 + 0.99, truncated to 2 lines.
		int textlength = (int) (bubble.text.length() * bubble.paint.getTextSize());
		int textsize = (int) bubble.paint.getTextSize();
		int textLine = (int) (textlength / bubble.displayRect.width() + 0.99);
		int maxLine = (int) (bubble.displayRect.height() / textsize + 0.99);
		// If the text fits, it is centred vertically: 2 lines of 20 in a height of 100 start 30
		// below the top. Otherwise it starts at the top and the clip cuts the overflow.
		if (textLine < maxLine) {
			float top = bubble.displayRect.top;
			int starty = (int) (top + (bubble.displayRect.height() - textLine * textsize) / 2);
			canvas.translate(bubble.displayRect.left, starty);
		} else {
			canvas.translate(bubble.displayRect.left, bubble.displayRect.top);
		}

		StaticLayout layout = new StaticLayout(bubble.text, bubble.paint, (int) bubble.displayRect.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
		layout.draw(canvas);
		canvas.restore();
	}

	public final void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
	}

	public final void setListener(OnTextCallback listener) {
		this.listener = listener;
	}

	public final void setText(String text) {
		bubble.text = text;
		postInvalidate();
	}

	public final void setBubbleImage(Bitmap bitmap) {
		bubble.setBitmap(bitmap);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateRotateRect();

		Matrix matrix = new Matrix();
		matrix.postScale(1f / scale, 1f / scale);
		float dx = (getWidth() - backBitmap.getWidth() / scale) / 2;
		float dy = (getHeight() - backBitmap.getHeight() / scale) / 2;
		matrix.postTranslate(dx, dy);
		canvas.drawBitmap(backBitmap, matrix, paint);
		if (bubble.bitmap != null) {
			drawText(canvas);
			canvas.drawBitmap(rotateIcon, new Rect(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight()), rotateRect, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The larger ratio wins, so the whole bitmap fits. A 1000×800 bitmap in a 500×600 view
		// gives 2 and 1.33, so it is shown 500×400 with dy 100. A smaller bitmap stays at scale 1.
		float scalex = backBitmap.getWidth() / (float) getWidth();
		float scaley = backBitmap.getHeight() / (float) getHeight();
		float scale = Math.max(scalex, scaley);
		this.scale = scale < 1 ? 1 : scale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (bubble.bitmap != null) {
				lastX = x;
				lastY = y;
				downX = x;
				downY = y;
				updateRotateRect();

				if (rotateRect.contains(lastX, lastY)) {
					bubble.isEditing = true;
				} else {

					Point pa = new Point((int) bubble.points[0], (int) bubble.points[1]);
					Point pb = new Point((int) bubble.points[2], (int) bubble.points[3]);
					Point pc = new Point((int) bubble.points[4], (int) bubble.points[5]);
					Point pd = new Point((int) bubble.points[6], (int) bubble.points[7]);
					Point in = new Point(lastX, lastY);
					// A point lies inside the quad a-b-c-d when the four triangles it forms with
					// the sides add up to the quad's area. For the square 0..10, point (5,5) gives
					// 100 and point (15,5) gives 150. The 1% margin absorbs rounding from integer
					// points.
					double triangleA = triangleArea(pa, pb, in);
					double triangleB = triangleArea(pb, pc, in);
					double triangleC = triangleArea(pc, pd, in);
					double triangleD = triangleArea(pd, pa, in);
					double touchArea = triangleA + triangleB + triangleC + triangleD;

					double quadArea = triangleArea(pa, pb, pc) + triangleArea(pc, pd, pa);
					boolean inside = touchArea <= quadArea * 1.01;

					if (inside)
						bubble.isSelected = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (bubble.bitmap != null) {
				if (bubble.isEditing) {
					Point centerPoint = new Point((int) bubble.points[8], (int) bubble.points[9]);
					Point lastPoint = new Point(lastX, lastY);
					Point endPoint = new Point(x, y);

					float lastDistance = distanceBetween(centerPoint, lastPoint);
					float newDistance = distanceBetween(centerPoint, endPoint);
					// The zoom factor follows the finger's distance from the centre: going from
					// 100 to 120 gives 1.2. Crossing 0/360 gives an offset near ±360, which is the
					// same turn as the small angle.
					float factor = newDistance / lastDistance;

					double lastAngle = angleBetween(centerPoint, lastPoint);
					double currentAngle = angleBetween(centerPoint, endPoint);
					double offsetAngle = currentAngle - lastAngle;

					bubble.zoom(factor);
					bubble.rotate((float) offsetAngle);
				} else {
					bubble.translate(x - lastX, y - lastY);

					float distance = (float) Math.sqrt((float) (x - downX) * (x - downX) + (float) (y - downY) * (y - downY));
					// Moving more than 5 pixels from the press turns the gesture into a drag, so
					// lifting will not report a tap.
					if (distance > 5)
						bubble.isSelected = false;
				}

				lastX = x;
				lastY = y;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (bubble.bitmap != null) {

				bubble.isEditing = false;

				// Only a press inside the bubble that never dragged is still selected here, and
				// the listener must be set by then.
				if (bubble.isSelected) {
					bubble.isSelected = false;
					listener.onResult(bubble.text);
				}
			}
		}

		postInvalidate();
		return true;
	}

	private static float distanceBetween(Point a, Point b) {
		return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
	}

	private static double angleBetween(Point centerPoint, Point targetPoint) {
		// Gives the direction from centerPoint to targetPoint in degrees, in the range 0 to 360.
		return (Math.atan2(targetPoint.y - centerPoint.y, targetPoint.x - centerPoint.x) * 180.0 / Math.PI + 360.0) % 360.0;
	}

	private static double triangleArea(Point pa, Point pb, Point pc) {
		// This is the shoelace formula on integer coordinates, halved after summing.
		return Math.abs((pa.x * pb.y + pb.x * pc.y + pc.x * pa.y - pb.x * pa.y - pc.x * pb.y - pa.x * pc.y) / 2.0);
	}
}
