/*
 * Maps the image through a two-stop gradient that starts at opaque black, using fixed highlight
 * and shadow settings, then reduces saturation by 0.6 on the mapped output.
 */
package com.mivaro.mobile.photo.utils.filter;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

public final class GradientMapFilter implements ImageFilter {

	private GradientMapper gradientMapper;

	private SaturationFilter saturationFilter;

	public GradientMapFilter() {
		List<Integer> colors = new ArrayList<Integer>();
		colors.add(0xFF000000);
		colors.add(0xFFB3B3E6);
		ColorGradient gradient = new ColorGradient(colors);

		gradientMapper = new GradientMapper(gradient);
		gradientMapper.highlight = 0.2F;
		gradientMapper.shadow = 0.1f;

		saturationFilter = new SaturationFilter();
		saturationFilter.saturation = -0.6f;
	}

	@Override
	public final PixelBuffer apply(PixelBuffer imageBuffer) {
		// Order matters: desaturation runs after mapping, so it mutes the gradient's colors rather
		// than the input's.
		return saturationFilter.apply(gradientMapper.apply(imageBuffer));
	}

}
