/*
 * Sharpens by convolving each interior pixel with a 3x3 kernel. Neighbours are read from a copy,
 * so results already written never feed later pixels.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Note: we use basic High Pass Filter algorithm to implement Sharpen behavior
 */
public final class SharpenFilter implements ImageFilter {

	int strength;

	public SharpenFilter(int strength) {
		this.strength = strength;
	}

	public SharpenFilter() {
		this.strength = 1;
	}

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		int height = oldBuffer.getHeight();
		int width = oldBuffer.getWidth();

		PixelBuffer sourceBuffer = oldBuffer.copy();

		// Clears the output first; the loops skip the one-pixel border, so border pixels keep this
		// fill value.
		oldBuffer.fill(0x00FFFFFF);

		// The weights sum to strength, so a flat area comes out as strength times its value. The
		// default of 1 leaves flat areas unchanged, while the -1 neighbours amplify differences at
		// edges.
		int[] kernel = new int[] {
				-1, -1, -1,
				-1, 8 + strength, -1,
				-1, -1, -1 };
		for (int i = 1; i < width - 1; i++) {
			for (int j = 1; j < height - 1; j++) {
				int sumRed = 0, sumGreen = 0, sumBlue = 0;
				int index = 0;
				for (int row = -1; row <= 1; row++) {
					for (int col = -1; col <= 1; col++) {
						int red = sourceBuffer.getRed(i + col, j + row);
						int green = sourceBuffer.getGreen(i + col, j + row);
						int blue = sourceBuffer.getBlue(i + col, j + row);

						sumRed += red * kernel[index];
						sumGreen += green * kernel[index];
						sumBlue += blue * kernel[index];

						index += 1;
					}
				}

				oldBuffer.setRgbPixel(i, j, PixelBuffer.clamp(sumRed), PixelBuffer.clamp(sumGreen),
						PixelBuffer.clamp(sumBlue));
			}
		}
		return oldBuffer;
	}

}
