/*
 * Splits the buffer into three channel arrays and blurs each with BoxBlur. It then mixes every
 * value toward a light gray of 235 by haze.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Mist: the image is softened by a slight blur and veiled by a light haze, which lowers its
 * contrast.
 */
public final class MistFilter implements ImageFilter {

	/** share of the haze colour in each pixel */
	public float haze = 0.35f;

	public int radius = 2;

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		int width = oldBuffer.getWidth();
		int height = oldBuffer.getHeight();
		// Row-major arrays, as BoxBlur expects: the index is y * width + x.
		int[] reds = new int[width * height];
		int[] greens = new int[width * height];
		int[] blues = new int[width * height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				reds[y * width + x] = oldBuffer.getRed(x, y);
				greens[y * width + x] = oldBuffer.getGreen(x, y);
				blues[y * width + x] = oldBuffer.getBlue(x, y);
			}
		}
		reds = BoxBlur.blur(reds, width, height, radius);
		greens = BoxBlur.blur(greens, width, height, radius);
		blues = BoxBlur.blur(blues, width, height, radius);
		// Fixed haze level: with haze 0.35, black becomes 82 and white 248, so the tonal range
		// shrinks.
		int hazeValue = 235;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int index = y * width + x;
				// Red 100 becomes 100 + 135 * 0.35, which is 147 after truncation.
				int r = (int) (reds[index] + (hazeValue - reds[index]) * haze);
				int g = (int) (greens[index] + (hazeValue - greens[index]) * haze);
				int b = (int) (blues[index] + (hazeValue - blues[index]) * haze);
				oldBuffer.setRgbPixel(x, y, PixelBuffer.clamp(r), PixelBuffer.clamp(g), PixelBuffer.clamp(b));
			}
		}
		return oldBuffer;
	}
}
