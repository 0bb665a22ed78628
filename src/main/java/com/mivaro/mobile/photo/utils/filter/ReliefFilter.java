/*
 * Writes a gray emboss in place, reading each neighbour from a copy.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Relief (emboss): each pixel becomes its difference from the upper-left neighbour on a middle
 * gray, so edges stand out as raised and flat areas turn gray.
 */
public final class ReliefFilter implements ImageFilter {

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		// Neighbours are read from this copy, because oldBuffer is overwritten with results.
		PixelBuffer sourceBuffer = oldBuffer.copy();
		for (int x = 0; x < oldBuffer.getWidth(); x++) {
			for (int y = 0; y < oldBuffer.getHeight(); y++) {
				// On the first row or column the missing offset stays 0, so pixel (0, 0) compares
				// with itself and becomes 128.
				int px = x > 0 ? x - 1 : x;
				int py = y > 0 ? y - 1 : y;
				int r = sourceBuffer.getRed(x, y) - sourceBuffer.getRed(px, py);
				int g = sourceBuffer.getGreen(x, y) - sourceBuffer.getGreen(px, py);
				int b = sourceBuffer.getBlue(x, y) - sourceBuffer.getBlue(px, py);
				// The average of the three differences plus 128: a pixel 100 brighter than its
				// neighbour becomes 228, and one 100 darker becomes 28.
				int gray = PixelBuffer.clamp((r + g + b) / 3 + 128);
				oldBuffer.setRgbPixel(x, y, gray, gray, gray);
			}
		}
		return oldBuffer;
	}
}
