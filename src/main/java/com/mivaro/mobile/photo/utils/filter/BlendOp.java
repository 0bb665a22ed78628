/*
 * Applies the blend mode to each pixel and channel, reading from base and top and writing into
 * top.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Combines two buffers of the same size channel by channel.
 */
public final class BlendOp {

	public BlendMode mode = BlendMode.NORMAL;

	/**
	 * Blends the top buffer over the base buffer. The result is written into the top buffer,
	 * which is returned.
	 */
	public final PixelBuffer blend(PixelBuffer base, PixelBuffer top) {
		// Loops over top's size, so base must be at least as large.
		for (int x = 0; x < top.getWidth(); x++) {
			for (int y = 0; y < top.getHeight(); y++) {
				int r = blendChannel(base.getRed(x, y), top.getRed(x, y));
				int g = blendChannel(base.getGreen(x, y), top.getGreen(x, y));
				int b = blendChannel(base.getBlue(x, y), top.getBlue(x, y));
				top.setRgbPixel(x, y, r, g, b);
			}
		}
		return top;
	}

	private int blendChannel(int base, int top) {
		switch (mode) {
		case COLOR_DODGE:
			// Avoids dividing by zero; a full top value always gives white.
			if (top == 255) {
				return 255;
			}
			// Base 50 with top 100 gives 50 * 255 / 155 = 82; base 100 with top 155 reaches 255.
			return PixelBuffer.clamp(base * 255 / (255 - top));
		default:
			// NORMAL leaves top unchanged.
			return top;
		}
	}
}
