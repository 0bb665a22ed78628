/*
 * Computes integer luminance and box-blurs it, then adds the scaled difference between the two to
 * every channel. It then runs a SaturationFilter set to 0.3 and returns that filter's result.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * HDR look: local contrast is raised by adding the difference between each pixel's luminance
 * and its blurred surroundings, then the colours are saturated.
 */
public final class HdrFilter implements ImageFilter {

	/** how much of the local detail is added */
	public float amount = 1.0f;

	public int radius = 8;

	/**
	 * Created once in the constructor with saturation 0.3.
	 */
	private SaturationFilter saturationFilter;

	public HdrFilter() {
		saturationFilter = new SaturationFilter();
		saturationFilter.saturation = 0.3f;
	}

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		int width = oldBuffer.getWidth();
		int height = oldBuffer.getHeight();
		int[] luminance = new int[width * height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Rec. 601 weights in thousandths, with integer division.
				luminance[y * width + x] = (oldBuffer.getRed(x, y) * 299 + oldBuffer.getGreen(x, y) * 587 + oldBuffer.getBlue(x, y) * 114) / 1000;
			}
		}
		// Radius 8 averages a 17 by 17 square.
		int[] surround = BoxBlur.blur(luminance, width, height, radius);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int index = y * width + x;
				// Luminance 150 on a surround of 120 with amount 1 adds 30 to each channel. A
				// pixel darker than its surround gets darker.
				int detail = (int) ((luminance[index] - surround[index]) * amount);
				oldBuffer.setRgbPixel(x, y, PixelBuffer.clamp(oldBuffer.getRed(x, y) + detail),
						PixelBuffer.clamp(oldBuffer.getGreen(x, y) + detail), PixelBuffer.clamp(oldBuffer.getBlue(x, y) + detail));
			}
		}
		return saturationFilter.apply(oldBuffer);
	}
}
