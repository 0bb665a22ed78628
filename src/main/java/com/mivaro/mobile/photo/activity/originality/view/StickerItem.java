/*
 * Keeps a sticker bitmap's placement as a Matrix plus currentPoints, which is the matrix applied
 * to its corners and centre. Transforms post-concatenate and remap every point, pivoting scale and
 * rotate on the centre at indices 8-9.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class StickerItem {
    Bitmap bitmap;
    public float[] currentPoints;
    private float[] originalPoints;
    public Matrix matrix = new Matrix();
    public boolean moving;
    public boolean selected;

    public StickerItem() {
    }

    public final void reset() {
        matrix.reset();
        // After reset, currentPoints stays all zeros until the next transform remaps it, so that
        // transform pivots on the origin.
        if (currentPoints != null)
            currentPoints = new float[originalPoints.length];
    }

    public final void scale(float scale) {
        matrix.postScale(scale, scale, currentPoints[8], currentPoints[9]);
        matrix.mapPoints(currentPoints, originalPoints);
    }

    public final void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        matrix.mapPoints(currentPoints, originalPoints);
    }

    /**
     * Must run before any transform, because both point arrays are null until it does.
     */
    public final void setBitmap(Bitmap source) {
        bitmap = source;
        originalPoints = new float[] { 0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        currentPoints = new float[originalPoints.length];
    }

    public final void rotate(float degrees) {
        matrix.postRotate(degrees, currentPoints[8], currentPoints[9]);
        matrix.mapPoints(currentPoints, originalPoints);
    }
}
