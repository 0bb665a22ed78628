/*
 * Maps the image through the given gradient at intensity 5, blends a copy of the input with the
 * mapped result in NORMAL mode, then lowers saturation with a SaturationFilter set to -0.6.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * duotone filter
 */
public final class DuotoneFilter implements ImageFilter {

	private DuotoneParams config;

	private SaturationFilter saturationFilter;

	public DuotoneFilter(ColorGradient gradient) {
		config = new DuotoneParams();
		config.gradient = gradient;
		config.intensity = 5f;
		saturationFilter = new SaturationFilter();
		saturationFilter.saturation = -0.6f;
	}

	@Override
	public final PixelBuffer apply(PixelBuffer imageBuffer) {

		// The copy is taken before mapping so that the blend still receives the unmapped pixels as
		// its first argument.
		PixelBuffer original = imageBuffer.copy();
		PixelBuffer result = config.apply(imageBuffer);

		BlendOp blendOp = new BlendOp();
		blendOp.mode = BlendMode.NORMAL;
		result = blendOp.blend(original, result);
		result = saturationFilter.apply(result);
		return result;
	}
}
