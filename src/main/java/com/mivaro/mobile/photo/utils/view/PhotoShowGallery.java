/*
 * Photo gallery in which horizontal drags either pan a zoomed MyImageView in the selected item or
 * scroll the gallery, and each fling steps exactly one item. onScroll takes the first child of the
 * selected view. If that child is a shown MyImageView larger than the screen, the image moves with
 * the finger until its edge reaches the screen edge, and after that the gallery scrolls. On
 * finger-up, an image larger than the screen that leaves a gap above or below is flung vertically
 * by the gap's size.
 */
package com.mivaro.mobile.photo.utils.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.mivaro.mobile.photo.CloudPhotosApp;

public class PhotoShowGallery extends Gallery{
	int selectedIndex = 0;
	public PhotoShowGallery(Context context){
		super(context);
	}
	
	public PhotoShowGallery(Context context, AttributeSet set){
		super(context, set);
		// Only this constructor attaches a PhotoTouchListener.
		setOnTouchListener(new PhotoTouchListener(this));
	}
	
	public PhotoShowGallery(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right maps to DPAD_LEFT (previous item) and otherwise to DPAD_RIGHT.
		// Velocity is ignored, so each fling moves one item.
		int keyCode = 0;
		if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
        	keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The selected view is cast to a ViewGroup whose first child is expected to be the image.
		View v = ((ViewGroup)getSelectedView()).getChildAt(0);
		if(v instanceof MyImageView && v.isShown()){
			MyImageView imageView = (MyImageView)v;
			float[] values = new float[9];
			Matrix m = imageView.getImageMatrix();
			m.getValues(values);
			// Scaled size is getScale, which reads the supplementary matrix only, times the bitmap
			// size.
			float imageWidth = imageView.getScale() * imageView.getImageWidth(), imageHeight = imageView.getScale() * imageView.getImageHeight();
			if(((int)imageWidth) > CloudPhotosApp.getInstance().getScreenWidth() || ((int)imageHeight) > CloudPhotosApp.getInstance().getScreenHeight()){
				// The X translation of the image matrix is the image's left edge on screen.
				float imageLeft = values[Matrix.MTRANS_X], imageRight =  imageLeft + imageWidth;
				Rect rect = new Rect();  
		        imageView.getGlobalVisibleRect(rect);
		        // A positive distanceX means the finger moved left.
		        if(distanceX > 0){
		        	//If the image's visible area starts right of the screen's left edge, scroll the gallery
		        	if(rect.left > 0){
		        		super.onScroll(e1, e2, distanceX, distanceY);
		        	}else{
		        		//If the image's right edge is already inside the screen, scroll the gallery; otherwise move the image
	                    if (imageRight < CloudPhotosApp.getInstance().getScreenWidth()) { 
	                    	super.onScroll(e1, e2, distanceX, distanceY);
	                    } else { 
	                    	// Negated distances make the image follow the finger on both axes.
	                    	imageView.translate(-distanceX, -distanceY); 
	                    }
		        	}
		        }else if(distanceX < 0){
		        	// Mirror of the left-drag case, using the right edge of the visible rect and
		        	// the image's left edge.
		        	if(rect.right < CloudPhotosApp.getInstance().getScreenWidth()){
		        		super.onScroll(e1, e2, distanceX, distanceY);
		        	}else{
		        		if (imageLeft > 0) { 
		        			super.onScroll(e1, e2, distanceX, distanceY); 
		        		} else { 
		        			imageView.translate(-distanceX, -distanceY); 
		        		} 
		        	}
		        }
		        
			}else{
				super.onScroll(e1, e2, distanceX, distanceY);
			}
			
		}else{
			super.onScroll(e1, e2, distanceX, distanceY);
		}
		// Returns false whichever branch ran.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The gallery's selected item is checked only on finger-up.
			View v = ((ViewGroup) getSelectedView()).getChildAt(0);
			if (v instanceof MyImageView && v.isShown()) {
				MyImageView imageView = (MyImageView) v;
				float imageWidth = imageView.getScale()
						* imageView.getImageWidth(), imageHeight = imageView
						.getScale() * imageView.getImageHeight();
				if (imageWidth > CloudPhotosApp.getInstance().getScreenWidth()
						|| imageHeight > CloudPhotosApp.getInstance().getScreenHeight()) {
					float[] values = new float[9];
					Matrix m = imageView.getImageMatrix();
					m.getValues(values);
					float imageTop = values[Matrix.MTRANS_Y], imageBottom = imageTop + imageHeight;
					// Example: a top at 50 gives fling(-50), which reaches the runnable as -0.25.
					if (imageTop > 0) {
						imageView.fling(- imageTop);
					}
					// Example: a bottom at 1800 on a 1920 screen gives fling(120).
					if (imageBottom < CloudPhotosApp.getInstance()
							.getScreenHeight()) {
						imageView.fling((CloudPhotosApp.getInstance()
								.getScreenHeight() - imageBottom));
					}
					
				}

			}

		// ACTION_UP falls through to here, and every event then reaches Gallery.
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
  
}
