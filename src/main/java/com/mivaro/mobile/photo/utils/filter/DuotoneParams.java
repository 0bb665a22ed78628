/*
 * Gradient mapping mixed with the original colours by intensity. The gradient starts null and must
 * be set before apply.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * A gradient map mixed into the original colours. The intensity runs from 0 (original colours)
 * to 10 (gradient colours only).
 */
public final class DuotoneParams extends GradientMapper {

	public float intensity = 10f;

	public DuotoneParams() {
		super(null);
	}

	@Override
	public final PixelBuffer apply(PixelBuffer imageBuffer) {
		// Intensity 10 gives 1, the gradient colour only; 5 gives 0.5.
		float amount = intensity / 10f;
		for (int x = 0; x < imageBuffer.getWidth(); x++) {
			for (int y = 0; y < imageBuffer.getHeight(); y++) {
				int r = imageBuffer.getRed(x, y);
				int g = imageBuffer.getGreen(x, y);
				int b = imageBuffer.getBlue(x, y);
				int color = mapColor(r, g, b);
				// Linear mix per channel: red 100 with gradient red 200 at intensity 5 gives 150.
				// Intensities outside 0 to 10 overshoot and are clamped.
				int r2 = (int) (r + (((color >> 16) & 0xFF) - r) * amount);
				int g2 = (int) (g + (((color >> 8) & 0xFF) - g) * amount);
				int b2 = (int) (b + ((color & 0xFF) - b) * amount);
				imageBuffer.setRgbPixel(x, y, PixelBuffer.clamp(r2), PixelBuffer.clamp(g2), PixelBuffer.clamp(b2));
			}
		}
		return imageBuffer;
	}
}
