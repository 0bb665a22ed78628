package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class DisplayTask implements Runnable {
	private final Bitmap bitmap;
	final LoadTask loader;
	private final ImageView target;

	DisplayTask(LoadTask loader, ImageView target, Bitmap bitmap) {
		this.loader = loader;
		this.target = target;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.target.setImageBitmap(this.bitmap);
	}
}
