/*
 * Carries a decoded bitmap back to the image view on the loader's Handler thread.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class DisplayTask implements Runnable {
	private final Bitmap bitmap;
	final LoadTask loadTask;
	private final ImageView target;

	DisplayTask(LoadTask loadTask, ImageView target, Bitmap bitmap) {
		this.loadTask = loadTask;
		this.target = target;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// This runs through LocalImageLoader.post, so it executes on the looper thread the loader
		// was created on, not on the decoding thread.
		this.target.setImageBitmap(this.bitmap);
	}
}
