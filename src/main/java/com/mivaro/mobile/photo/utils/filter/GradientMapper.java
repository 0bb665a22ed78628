/*
 * Maps each pixel in place to the gradient colour at its luminance; DuotoneParams reuses mapColor.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * Replaces each pixel by the gradient colour at its luminance.
 */
public class GradientMapper {

	public ColorGradient gradient;

	/** share of the tone range at the bright end that maps to the last colour */
	public float highlight;

	/** share of the tone range at the dark end that maps to the first colour */
	public float shadow;

	public GradientMapper(ColorGradient gradient) {
		this.gradient = gradient;
	}

	public PixelBuffer apply(PixelBuffer imageBuffer) {
		for (int x = 0; x < imageBuffer.getWidth(); x++) {
			for (int y = 0; y < imageBuffer.getHeight(); y++) {
				int color = mapColor(imageBuffer.getRed(x, y), imageBuffer.getGreen(x, y), imageBuffer.getBlue(x, y));
				imageBuffer.setRgbPixel(x, y, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
			}
		}
		return imageBuffer;
	}

	/**
	 * The gradient colour for one pixel: its luminance, stretched between shadow and
	 * 1 - highlight, is the position in the gradient.
	 */
	final int mapColor(int r, int g, int b) {
		// Rec. 709 luma weights, scaled to the range 0 to 1.
		float luminance = (0.2126f * r + 0.7152f * g + 0.0722f * b) / 255f;
		// With shadow 0.2 and highlight 0.2, luminance 0.5 gives 0.3 / 0.6 = 0.5. Luminance 0.1
		// falls below 0 and gets the first colour, since getColor clamps. With both set to 0, the
		// position is the luminance.
		float position = (luminance - shadow) / (1f - shadow - highlight);
		return gradient.getColor(position);
	}
}
