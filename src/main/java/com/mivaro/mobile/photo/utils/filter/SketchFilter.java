/*
 * Turns the buffer gray in place and blurs the negative of the gray values. It then colour-dodges
 * the gray with that blur through BlendOp. The result is the returned top buffer, not oldBuffer.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Pencil sketch: the gray image is colour-dodged with its blurred negative, so flat areas turn
 * white and only the edges stay dark.
 */
public final class SketchFilter implements ImageFilter {

	public int radius = 3;

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		int width = oldBuffer.getWidth();
		int height = oldBuffer.getHeight();
		int[] negative = new int[width * height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int gray = (oldBuffer.getRed(x, y) * 299 + oldBuffer.getGreen(x, y) * 587 + oldBuffer.getBlue(x, y) * 114) / 1000;
				oldBuffer.setRgbPixel(x, y, gray, gray, gray);
				negative[y * width + x] = 255 - gray;
			}
		}
		int[] blurred = BoxBlur.blur(negative, width, height, radius);

		// The copy only supplies a buffer of the right size; every pixel is overwritten below.
		PixelBuffer topBuffer = oldBuffer.copy();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int value = blurred[y * width + x];
				topBuffer.setRgbPixel(x, y, value, value, value);
			}
		}
		BlendOp blendOp = new BlendOp();
		blendOp.mode = BlendMode.COLOR_DODGE;
		// Flat gray 100 under a blurred negative of 155 gives 100 * 255 / 100 = 255, which is
		// white. Near a brighter area the blur is lower, say 100, which gives 164.
		return blendOp.blend(oldBuffer, topBuffer);
	}
}
