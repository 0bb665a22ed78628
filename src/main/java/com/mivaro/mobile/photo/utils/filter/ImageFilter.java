/*
 * One method contract shared by all filters; callers should use the returned buffer.
 */
package com.mivaro.mobile.photo.utils.filter;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;

/**
 * An effect over the pixels of a buffer. The result may be the same buffer, changed in place.
 */
public interface ImageFilter {

	PixelBuffer apply(PixelBuffer imageBuffer);
}
