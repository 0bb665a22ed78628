/*
 * Mutable width and height pair; toString joins them with a colon, so 16 and 9 give 16:9.
 */
package com.mivaro.mobile.photo.model;

/**
 * A crop ratio offered in the cut scale popup, e.g. 4:3.
 */
public class AspectRatio {
	public int width;
	public int height;

	public AspectRatio(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + ":" + height;
	}
}
