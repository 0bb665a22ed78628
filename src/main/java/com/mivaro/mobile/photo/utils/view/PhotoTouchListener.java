/*
 * Turns a two-finger gesture on the gallery into a zoom of the image in its selected item. When
 * the second finger lands, both pointer ids go onto the image, along with the starting distance
 * and scale. Each move scales by the ratio of the current distance to that start. Any release or
 * cancel clears the ids and the held image. Events it returns false for go on to the gallery's own
 * one-finger handling.
 */
package com.mivaro.mobile.photo.utils.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pinch zoom of the photo shown in a PhotoShowGallery. Two-finger gestures are used here; one
 * finger is left to the gallery.
 */
final class PhotoTouchListener implements View.OnTouchListener {
	private final PhotoShowGallery gallery;
	private MyImageView imageView;
	/** Finger distance and image scale when the second finger went down. */
	private float startDistance;
	private float startScale;

	PhotoTouchListener(PhotoShowGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			View selected = gallery.getSelectedView();
			if (event.getPointerCount() == 2 && selected instanceof ViewGroup) {
				View child = ((ViewGroup) selected).getChildAt(0);
				if (child instanceof MyImageView) {
					imageView = (MyImageView) child;
					// The pointer ids are stored on the image view itself; -1 in
					// secondaryPointerId means no pinch is running, which the move and release
					// cases test.
					imageView.activePointerId = event.getPointerId(0);
					imageView.secondaryPointerId = event.getPointerId(1);
					startDistance = distance(event);
					startScale = imageView.getScale();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (imageView != null && imageView.secondaryPointerId != -1) {
				int first = event.findPointerIndex(imageView.activePointerId);
				int second = event.findPointerIndex(imageView.secondaryPointerId);
				// If a stored id is missing from this event, or the start distance is zero, the
				// zoom is skipped but the move is still consumed.
				if (first != -1 && second != -1 && startDistance > 0) {
					float dx = event.getX(second) - event.getX(first);
					float dy = event.getY(second) - event.getY(first);
					// Example: started 100 px apart at scale 1.0 and now 150 apart gives 1.5,
					// zoomed about the midpoint of the two fingers.
					float scale = startScale * (float) Math.sqrt(dx * dx + dy * dy) / startDistance;
					imageView.zoomAt(scale, (event.getX(first) + event.getX(second)) / 2,
							(event.getY(first) + event.getY(second)) / 2);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (imageView != null) {
				// The release is consumed only if a pinch was in progress.
				boolean zooming = imageView.secondaryPointerId != -1;
				imageView.activePointerId = -1;
				imageView.secondaryPointerId = -1;
				imageView = null;
				return zooming;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
