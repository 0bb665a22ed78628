/*
 * Rotates or mirrors a bitmap by drawing it through a Matrix into a new, filtered bitmap.
 */
package com.mivaro.mobile.photo.utils.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转和翻转工具类
 */
public final class RotateUtil {

    /**
     * Returns a new bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result has the size of the rotated bounds, so 90 degrees swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns a new mirrored bitmap: axis 0 flips left-right, 1 flips up-down.
     */
    public static Bitmap flip(Bitmap bitmap, int axis) {
        Matrix matrix = new Matrix();
        if (axis == 0) {
            matrix.postScale(-1, 1);
        } else {
            // Any axis other than 0 flips up-down.
            matrix.postScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
