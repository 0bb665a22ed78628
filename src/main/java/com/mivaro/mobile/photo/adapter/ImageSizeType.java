/*
 * Size presets that formatImageUrl turns into dimension strings for image URLs.
 */
package com.mivaro.mobile.photo.adapter;

enum ImageSizeType {
    little,
    middle,
    larger,
    llarger;
}
