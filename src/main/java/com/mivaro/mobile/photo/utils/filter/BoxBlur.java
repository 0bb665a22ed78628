/*
 * Separable box blur: one pass averages along the rows with a running sum, and a second pass
 * averages the row results along the columns.
 */
package com.mivaro.mobile.photo.utils.filter;

/**
 * Box blur of one channel held as an array of row-major values.
 */
final class BoxBlur {

	private BoxBlur() {
	}

	/**
	 * Averages each value over the square of the given radius around it, a horizontal pass and
	 * then a vertical pass. Edge values repeat beyond the border.
	 */
	static int[] blur(int[] values, int width, int height, int radius) {
		int[] rows = new int[values.length];
		// Window width in values; radius 1 averages 3 values.
		int size = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int sum = 0;
			for (int i = -radius; i <= radius; i++) {
				// Indices left of the row clamp to 0, so the first value counts radius + 1 times.
				sum += values[y * width + Math.min(Math.max(i, 0), width - 1)];
			}
			for (int x = 0; x < width; x++) {
				// Integer division truncates.
				rows[y * width + x] = sum / size;
				int out = Math.max(x - radius, 0);
				int in = Math.min(x + radius + 1, width - 1);
				// Slides the window one step by dropping its leftmost value and adding the next,
				// both clamped. The row 0, 30, 60 with radius 1 gives 10, 30, 50.
				sum += values[y * width + in] - values[y * width + out];
			}
		}
		int[] result = new int[values.length];
		for (int x = 0; x < width; x++) {
			int sum = 0;
			for (int i = -radius; i <= radius; i++) {
				sum += rows[Math.min(Math.max(i, 0), height - 1) * width + x];
			}
			for (int y = 0; y < height; y++) {
				result[y * width + x] = sum / size;
				int out = Math.max(y - radius, 0);
				int in = Math.min(y + radius + 1, height - 1);
				// The same sliding window runs down each column, over the row results.
				sum += rows[in * width + x] - rows[out * width + x];
			}
		}
		return result;
	}
}
