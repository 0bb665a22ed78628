/*
 * Holds colour stops copied from a list into an array, and interpolates linearly between
 * neighbouring stops.
 */
package com.mivaro.mobile.photo.utils.filter;

import java.util.List;

/**
 * A gradient through a list of ARGB colours, spaced evenly from position 0 to position 1.
 */
public final class ColorGradient {

	private int[] colors;

	public ColorGradient(List<Integer> colors) {
		this.colors = new int[colors.size()];
		for (int i = 0; i < this.colors.length; i++) {
			this.colors[i] = colors.get(i);
		}
	}

	/**
	 * The colour at a position from 0 to 1, mixed linearly from the two nearest stops.
	 */
	public final int getColor(float position) {
		// This also covers positions below 0. The list must hold at least one colour.
		if (colors.length == 1 || position <= 0f) {
			return colors[0];
		}
		if (position >= 1f) {
			return colors[colors.length - 1];
		}
		// With three stops, position 0.75 gives scaled 1.5: index 1 and t 0.5, halfway between the
		// second and third colours.
		float scaled = position * (colors.length - 1);
		int index = (int) scaled;
		float t = scaled - index;
		int from = colors[index];
		int to = colors[index + 1];
		int r = (int) (((from >> 16) & 0xFF) * (1 - t) + ((to >> 16) & 0xFF) * t);
		int g = (int) (((from >> 8) & 0xFF) * (1 - t) + ((to >> 8) & 0xFF) * t);
		int b = (int) ((from & 0xFF) * (1 - t) + (to & 0xFF) * t);
		// The result is always opaque; the stops' alpha is ignored.
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
