/*
 * Darkens pixels in place according to their distance from the image center, using integer
 * fixed-point math. Pixels within the radius set by strength are left unchanged.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Vignette Border
 */
public final class VignetteFilter implements ImageFilter {

	public float strength = 0.5F;

	public VignetteFilter() {
		this.strength = 0.5f;
	}

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		// Aspect ratio scale and maximum squared distance from the center
		int aspectScale = oldBuffer.getWidth() > oldBuffer.getHeight() ? oldBuffer.getHeight() * 32768 / oldBuffer
				.getWidth() : oldBuffer.getWidth() * 32768 / oldBuffer.getHeight();
		int maxDist = (oldBuffer.getWidth() >> 1) * (oldBuffer.getWidth() >> 1) + (oldBuffer.getHeight() >> 1)
				* (oldBuffer.getHeight() >> 1);
		// Darkening starts once squaredDist exceeds maxDist*(1-strength). For example, a 100x100
		// image at strength 0.5 gives maxDist 5000 and a threshold of 2500.
		int minSquaredDist = (int) (maxDist * (1 - strength));
		int sqrDistInterval = maxDist - minSquaredDist;

		// Apply vignetting
		int halfWidth = oldBuffer.getWidth() >> 1;
		int halfHeight = oldBuffer.getHeight() >> 1;

		for (int x = 0; x < oldBuffer.getWidth(); x++) {
			for (int y = 0; y < oldBuffer.getHeight(); y++) {
				int r = oldBuffer.getRed(x, y);
				int g = oldBuffer.getGreen(x, y);
				int b = oldBuffer.getBlue(x, y);

				int dX = halfWidth - x;
				int dY = halfHeight - y;

				// Scale dX or dY for non-square textures
				if (oldBuffer.getWidth() > oldBuffer.getHeight()) {
					// aspectScale is short side over long side in Q15, so the offset along the
					// longer axis shrinks; a 200x100 image gives 16384, which halves dX.
					dX = ((dX * aspectScale) >> 15);
				}
				else {
					dY = ((dY * aspectScale) >> 15);
				}

				// Use integer math instead of float operations
				int squaredDist = (dX * dX) + (dY * dY);

				if (squaredDist > minSquaredDist) {
					// Shift binds more loosely than minus, so this is (maxDist -
					// squaredDist)*256/interval: 256 at the threshold and 0 at maxDist. Squaring
					// gives a factor in 1/65536 units. In the 100x100 case, squaredDist 3750 gives
					// 128, then 16384, which quarters each channel.
					int proportion = (maxDist - squaredDist << 8) / sqrDistInterval;

					proportion *= proportion;

					int newR = (r * proportion) >> 16;
					int newG = (g * proportion) >> 16;
					int newB = (b * proportion) >> 16;

					r = (newR > 255 ? 255 : (newR < 0 ? 0 : newR));
					g = (newG > 255 ? 255 : (newG < 0 ? 0 : newG));
					b = (newB > 255 ? 255 : (newB < 0 ? 0 : newB));
				}

				oldBuffer.setRgbPixel(x, y, r, g, b);
			}
		}
		return oldBuffer;
	}
}
