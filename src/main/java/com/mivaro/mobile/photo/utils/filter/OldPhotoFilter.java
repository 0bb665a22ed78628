/*
 * Applies a fixed sepia matrix to each pixel in place and clamps each result.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Old photo: sepia toning, the brown tint of aged prints.
 */
public final class OldPhotoFilter implements ImageFilter {

	@Override
	public final PixelBuffer apply(PixelBuffer oldBuffer) {
		for (int x = 0; x < oldBuffer.getWidth(); x++) {
			for (int y = 0; y < oldBuffer.getHeight(); y++) {
				int r = oldBuffer.getRed(x, y);
				int g = oldBuffer.getGreen(x, y);
				int b = oldBuffer.getBlue(x, y);
				// The red and green rows sum above 1, so bright pixels clip: white becomes 255,
				// 255, 238. Gray 100 gives 135, 120, 93.
				int r2 = (int) (0.393f * r + 0.769f * g + 0.189f * b);
				int g2 = (int) (0.349f * r + 0.686f * g + 0.168f * b);
				int b2 = (int) (0.272f * r + 0.534f * g + 0.131f * b);
				oldBuffer.setRgbPixel(x, y, PixelBuffer.clamp(r2), PixelBuffer.clamp(g2), PixelBuffer.clamp(b2));
			}
		}
		return oldBuffer;
	}
}
