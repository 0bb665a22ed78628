/*
 * Shows a bitmap through a display matrix made of a fixed base matrix followed by a supplementary
 * matrix that holds all zoom and pan. Setting a bitmap records its size, zooms it to fit the
 * screen and centres it in the leftover space. zoomAt turns a requested absolute scale, clamped
 * between minScale and maxScale, into a relative postScale, and translate shifts the image in
 * screen pixels. Every draw pulls the image back so it is centred on an axis where it is smaller
 * than the view, or shows no gap at an edge where it is larger. A tracked Back key press resets a
 * zoom above 1 instead of passing the key on.
 */
package com.mivaro.mobile.photo.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.mivaro.mobile.photo.CloudPhotosApp;

public class MyImageView extends ImageView {
	/**
	 * 初始图片对其矩阵
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * 图片移动缩放的矩阵
	 */
	protected Matrix suppMatrix = new Matrix();
	/**
	 * baseMatrix与suppMatrix合成后的显示矩阵
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale so that reading the matrix does not allocate on every draw.
	 */
	private final float[] matrixValues = new float[9];
	/**
	 * Bound to the looper of the thread that constructs the view; fling posts its runnable here.
	 */
	protected Handler handler = new Handler();
	/**
	 * bitmap位图，用于计算图片的大小
	 */
	protected Bitmap bitmap = null;

	private int imageWidth;
	private int imageHeight;
	/**
	 * Largest scale at which the whole bitmap fits the screen, set in setImageBitmap.
	 */
	private float fitScale;
	/**
	 * Reset to zero at the start of each fling.
	 */
	float flingDistance = 0.0F;
	/** 缩放比例的最小值 */
	float minScale;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	int activePointerId = -1;
	int secondaryPointerId = -1;

	/** 缩放比例的最大值 */
	float maxScale = 3f;

	/**
	 * With horizontal false the X position is left alone, so a pan across an image wider than the
	 * screen survives a redraw. Example: mapped height 800 in a view 1200 high with top at 100
	 * gives deltaY = (1200 - 800) / 2 - 100 = 100.
	 */
	private void centerImage(boolean horizontal) {
		if (bitmap != null) {
			Matrix m = getDisplayMatrix();
			float height = 0;
			float width = 0;
			// The bitmap bounds are mapped through the current display matrix to get the image's
			// on-screen rectangle.
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			m.mapRect(rect);

			height = rect.height();
			width = rect.width();

			float deltaX = 0, deltaY = 0;

			if (height < getHeight()) {
				deltaY = (getHeight() - height) / 2
						- rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < getHeight()) {
				deltaY = getHeight() - rect.bottom;
			}
			if (horizontal) {
				int viewWidth = getWidth();
				if (width < viewWidth) {
					deltaX = (viewWidth - width) / 2 - rect.left;
				} else if (rect.left > 0) {
					deltaX = -rect.left;
				} else if (rect.right < viewWidth) {
					deltaX = viewWidth - rect.right;
				}
			}
			translate(deltaX, deltaY);

			setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * Returns the same shared instance each time, and the next call overwrites it, so callers must
	 * not keep it.
	 */
	private Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public final int getImageWidth() {
		return imageWidth;
	}

	/**
	 * 用于外界主动调用fling方法
	 */
	protected final void fling(float velocityY) {
		// Velocity is divided by 200 before it reaches the runnable, e.g. -300 becomes -1.5; the
		// runnable runs later on the handler's looper.
		flingDistance = 0.0F;
		long startTime = System.currentTimeMillis();
		FlingRunnable flingRunnable = new FlingRunnable(this, startTime,
				velocityY / 200.0F);
		handler.post(flingRunnable);
	}

	public final void translate(float dx, float dy) {
		// Post-translation comes after any scale already in the matrix, so dx and dy are screen
		// pixels.
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * 实际进行缩放
	 */
	protected final void zoomAt(float scale, float focalX, float focalY) {
		// The scale is absolute and deltaScale is relative: with current 0.5 and a request of 4
		// clamped to a maxScale of 3, the matrix is scaled by 3 / 0.5 = 6 about the focal point.
		// getScale also refreshes minScale before the clamp reads it.
		float currentScale = getScale();
		if (scale > maxScale) {
			scale = maxScale;
		} else if (scale < minScale) {
			scale = minScale;
		}

		float deltaScale = scale / currentScale;

		suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
		setImageMatrix(getDisplayMatrix());
		// Scaling about an off-centre focal point can open gaps, which this re-centring closes.
		centerImage(true);
	}

	public final int getImageHeight() {
		return imageHeight;
	}

	protected final float getScale() {
		// Only the X scale of suppMatrix is reported. As a side effect minScale becomes half the
		// screen width over the image width, e.g. 1080 / 2 / 2160 = 0.25; before any bitmap is set
		// imageWidth is 0 and minScale becomes infinite.
		suppMatrix.getValues(matrixValues);
		minScale = CloudPhotosApp.getInstance().getScreenWidth() / 2.0F / imageWidth;
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The horizontal position is kept only when the scaled image is wider than the screen; the
		// vertical axis is adjusted on every draw.
		if (imageWidth * getScale() > CloudPhotosApp.getInstance()
				.getScreenWidth()) {
			centerImage(false);
		} else {
			centerImage(true);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Tracking the first Back press lets onKeyUp see isTracking; returning true consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// The zoom resets to 1 about the view centre only for a tracked, uncancelled Back release
		// while zoomed above 1.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()
				&& (getScale() > 1.0f)) {
			zoomAt(1.0f, getWidth() / 2.0F, getHeight() / 2.0F);
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * ImageView中强制设置图片后，对图片大小进行测量
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// A null bitmap throws here at getHeight, after super has already been called.
		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();
		this.bitmap = bitmap;
		// Example: screen 1080x1920 and image 2160x1920 give min(0.5, 1.0) = 0.5.
		fitScale = Math.min(
				CloudPhotosApp.getInstance().getScreenWidth() / (float) imageWidth,
				CloudPhotosApp.getInstance().getScreenHeight()
						/ (float) imageHeight);

		zoomAt(fitScale, CloudPhotosApp.getInstance().getScreenWidth() / 2f,
				CloudPhotosApp.getInstance().getScreenHeight() / 2f);
		// After the zoom the image is shifted by half the unused space on each axis, e.g. scaled
		// height 960 on a 1920 screen moves it down 480; an axis with no spare space is not moved.
		float scaledWidth = imageWidth * getScale();
		float scaledHeight = imageHeight * getScale();

		float diffX = CloudPhotosApp.getInstance().getScreenWidth() - scaledWidth;
		float diffY = CloudPhotosApp.getInstance().getScreenHeight() - scaledHeight;
		translate(diffX > 0 ? diffX / 2 : 0, diffY > 0 ? diffY / 2 : 0);
		setImageMatrix(getDisplayMatrix());
	}

}
