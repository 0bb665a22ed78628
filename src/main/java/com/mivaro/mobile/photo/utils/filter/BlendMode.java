package com.mivaro.mobile.photo.utils.filter;

/**
 * How {@link BlendOp} combines a top layer with the layer below it.
 */
public enum BlendMode {
	/** the top layer covers the one below */
	NORMAL,
	/** brightens the layer below by the top layer, as in a pencil sketch */
	COLOR_DODGE
}
