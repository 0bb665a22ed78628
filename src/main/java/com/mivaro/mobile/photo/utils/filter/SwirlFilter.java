/*
 * Blurs each pixel toward a center point by averaging it with up to 64 samples taken at offsets
 * that shrink step by step. Coordinates are 16.16 fixed point and samples are read from a copy.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

public final class SwirlFilter implements ImageFilter {

	int offsetX, offsetY;

	int twist = 30;

	double centerX;

	double centerY;

	public SwirlFilter() {
		centerX = 0;
		centerY = 0;
		twist = 30;
	}

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		int width = oldBuffer.getWidth();
		int height = oldBuffer.getHeight();

		// The center in 16.16: width<<15 is half the width, and centerX moves it by half a width
		// per unit, so the default of 0 is the middle of the image.
		offsetX = (int) (width * centerX * 32768.0) + (width << 15);
		offsetY = (int) (height * centerY * 32768.0) + (height << 15);

		PixelBuffer sourceBuffer = oldBuffer.copy();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int red = sourceBuffer.getRed(x, y) * 255;
				int green = sourceBuffer.getGreen(x, y) * 255;
				int blue = sourceBuffer.getBlue(x, y) * 255;
				int X = (x << 16) - offsetX, Y = (y << 16) - offsetY;
				int count = 255;
				for (int i = 0; i < 64; ++i) {
					// Each step scales both offsets by about 1 - twist/16384, roughly 0.18% for a
					// twist of 30, so samples move straight toward the center.
					X -= X / 16 * twist / 1024;
					Y -= Y / 16 * twist / 1024;
					int xx = (X + offsetX + 32768) / 65536;
					int yy = (Y + offsetY + 32768) / 65536;
					if (xx >= 0 && xx < width && yy >= 0 && yy < height) {
						red += sourceBuffer.getRed(xx, yy) * 255;
						green += sourceBuffer.getGreen(xx, yy) * 255;
						blue += sourceBuffer.getBlue(xx, yy) * 255;
						count += 255;
					}
				}
				// The pixel itself and each in-bounds sample have weight 255, so dividing by count
				// gives their plain mean.
				red /= count;
				green /= count;
				blue /= count;

				red = PixelBuffer.clamp(red);
				green = PixelBuffer.clamp(green);
				blue = PixelBuffer.clamp(blue);

				oldBuffer.setRgbPixel(x, y, red, green, blue);
			}
		}
		return oldBuffer;
	}

}
