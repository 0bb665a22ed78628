/*
 * Holds a bitmap's pixels as an int array in a channel-swapped layout for per-pixel editing. The
 * constructor reads the source once and swaps red and blue. Getters and setters index the array as
 * y * width + x in that layout. copyToBitmap writes the array raw into outputBitmap, which
 * getBitmap returns, so edits reach outputBitmap only after copyToBitmap.
 */
package com.mivaro.mobile.photo.utils.image;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

public final class PixelBuffer implements Cloneable {
    private int width;
    private int height;
    public int[] pixels;
    /** 原始图片 */
    public Bitmap sourceBitmap;
    /** 输出 */
    public Bitmap outputBitmap;

    /** default is jpeg */
    private String format;

    public PixelBuffer(final Bitmap original) {
        sourceBitmap = original;
        format = "jpg";
        width = original.getWidth();
        height = original.getHeight();
        outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        swapRedBlue();
    }

    /**
     * Limits a channel value to 0..255; for example, 300 becomes 255 and -5 becomes 0.
     */
    public static int clamp(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }

        return value;
    }

    /**
     * 交换红蓝通道
     */
    private void swapRedBlue() {
        int r = 0;
        int g = 0;
        int b = 0;
        pixels = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                r = (pixels[index] >> 16) & 0xFF;
                g = (pixels[index] >> 8) & 0xFF;
                b = (pixels[index]) & 0xFF;
                // Example: 0x80112233 has red 0x11, green 0x22 and blue 0x33, and it becomes
                // 0xFF332211; alpha is always forced to 255.
                pixels[index] = (255 << 24) | (b << 16) | (g << 8) | r;
            }
        }
    }

    /**
     * After the swap bits 16-23 hold the source pixel's blue.
     */
    public final int getBlue(int x, int y) {
        return (pixels[y * width + x] & 0x00FF0000) >>> 16;
    }

    public final int getGreen(int x, int y) {
        return (pixels[y * width + x] & 0x0000FF00) >>> 8;
    }

    public final int getRed(int x, int y) {
        return (pixels[y * width + x]) & 0x000000FF;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final PixelBuffer copy() {
        // The copy is rebuilt from sourceBitmap, so it starts from the swapped source pixels and
        // not from edits made to this buffer.
        return new PixelBuffer(sourceBitmap);
    }

    public final void fill(int color) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                setPixelColor(x, y, color);
            }
        }
    }

    public final void setPixelColor(int x, int y, int color) {
        // The color is stored as given, so it must already use the swapped layout that setRgbPixel
        // builds.
        pixels[y * sourceBitmap.getWidth() + x] = color;
    }

    public final void setRgbPixel(int x, int y, int r, int g, int b) {
        // Adding gives the same result as a bitwise OR only while r, g and b stay within 0..255,
        // which clamp ensures.
        pixels[y * sourceBitmap.getWidth() + x] = (255 << 24) + (b << 16) + (g << 8) + r;
    }

    public final void copyToBitmap() {
        IntBuffer buf = IntBuffer.wrap(pixels);
        outputBitmap.copyPixelsFromBuffer(buf);
        ((Buffer) buf).clear();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Bitmap getBitmap() {
        return outputBitmap;
    }
}
