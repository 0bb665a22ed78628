/*
 * Adjusts saturation in place by mixing each channel with the pixel's luminance (Rec. 709
 * weights), then clamps each result to 0–255.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

public final class SaturationFilter implements ImageFilter {

	/**
	 * 饱和度
	 */
	public float saturation = 0.5F;

	@Override
	public final PixelBuffer apply(PixelBuffer imageBuffer) {
		// s scales the channel itself and ss, which equals -saturation, weights the luminance.
		// Saturation 0 leaves pixels unchanged and -1 gives gray. With -0.6, pure red (255,0,0)
		// becomes about (134,32,32).
		float s = 1.0f + saturation;
		float ss = 1.0f - s;
		for (int i = 0; i < imageBuffer.getWidth(); ++i) {
			for (int j = 0; j < imageBuffer.getHeight(); ++j) {
				int r = imageBuffer.getRed(i, j);
				int g = imageBuffer.getGreen(i, j);
				int b = imageBuffer.getBlue(i, j);

				float rv = 0.2126f * ss;
				float gv = 0.7152f * ss;
				float bv = 0.0722f * ss;
				float r2 = (rv + s) * r + g * gv + b * bv;
				float g2 = (gv + s) * g + r * rv + b * bv;
				float b2 = r * rv + g * gv + b * (bv + s);
				int ir2 = r2 > 255f ? 255 : (r2 < 0f ? 0 : (int) r2);
				int ig2 = g2 > 255f ? 255 : (g2 < 0f ? 0 : (int) g2);
				int ib2 = b2 > 255f ? 255 : (b2 < 0f ? 0 : (int) b2);
				imageBuffer.setRgbPixel(i, j, ir2, ig2, ib2);
			}
		}
		return imageBuffer;
	}
}
