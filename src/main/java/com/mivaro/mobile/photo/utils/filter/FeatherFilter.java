/*
 * Wraps VignetteFilter between two inversions of the same buffer, all in place.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Feather: the border fades softly to white. It is the vignette taken on the negative image, so
 * the border goes to white instead of black.
 */
public final class FeatherFilter implements ImageFilter {

	private VignetteFilter vignetteFilter = new VignetteFilter();

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		invert(oldBuffer);
		// The returned buffer is ignored, so this relies on the vignette writing into oldBuffer.
		vignetteFilter.apply(oldBuffer);
		// Inverting twice restores untouched pixels, because 255 - (255 - v) is v.
		invert(oldBuffer);
		return oldBuffer;
	}

	private static void invert(PixelBuffer buffer) {
		for (int x = 0; x < buffer.getWidth(); x++) {
			for (int y = 0; y < buffer.getHeight(); y++) {
				buffer.setRgbPixel(x, y, 255 - buffer.getRed(x, y), 255 - buffer.getGreen(x, y), 255 - buffer.getBlue(x, y));
			}
		}
	}
}
