/*
 * An empty final class that declares no fields or methods.
 */
package com.mivaro.mobile.photo.utils.image;

public final class FilterHolder {
}
