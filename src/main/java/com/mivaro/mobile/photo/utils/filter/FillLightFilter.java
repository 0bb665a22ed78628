/*
 * Builds a 256-entry gamma table once per call and maps every channel through it.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Fill light: a gamma curve below 1 lifts the dark tones much and the bright tones little.
 */
public final class FillLightFilter implements ImageFilter {

	public float gamma = 0.7f;

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		int[] curve = new int[256];
		for (int i = 0; i < 256; i++) {
			// With gamma 0.7, 64 becomes 97, while 0 and 255 stay the same; adding 0.5 rounds the
			// value.
			curve[i] = PixelBuffer.clamp((int) (255 * Math.pow(i / 255.0, gamma) + 0.5));
		}
		for (int x = 0; x < oldBuffer.getWidth(); x++) {
			for (int y = 0; y < oldBuffer.getHeight(); y++) {
				// Channel values index the table, so they must lie in 0 to 255.
				oldBuffer.setRgbPixel(x, y, curve[oldBuffer.getRed(x, y)], curve[oldBuffer.getGreen(x, y)],
						curve[oldBuffer.getBlue(x, y)]);
			}
		}
		return oldBuffer;
	}
}
