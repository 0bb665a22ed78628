/*
 * Keeps a bitmap's placement as a Matrix plus currentPoints, which is the matrix applied to the
 * corners, centre and edge midpoints. Each transform post-concatenates and remaps all points from
 * originalPoints, and scale and rotate pivot on the current centre.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class ImageItem {
    public float[] currentPoints;
    private float[] originalPoints;
    public Bitmap bitmap;
    public Matrix matrix;
    public boolean selected;

    public ImageItem(Bitmap source) {
        bitmap = source;
        matrix = new Matrix();
        // The pairs come in this order: top-left, top-right, bottom-left and bottom-right corners,
        // the centre at 8-9, then the midpoints of the top, right, bottom and left edges.
        originalPoints = new float[] { 0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, 0,
                bitmap.getWidth(), bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, bitmap.getHeight(), 0,
                bitmap.getHeight() / 2f };
        currentPoints = new float[originalPoints.length];
    }

	public final void scale(float scale) {
		matrix.postScale(scale, scale, currentPoints[8], currentPoints[9]);
		matrix.mapPoints(currentPoints, originalPoints);
	}
	
	public final void translate(float dx,float dy){
		matrix.postTranslate(dx, dy);
		matrix.mapPoints(currentPoints, originalPoints);
	}
	
    public final void rotate(float degrees) {
        matrix.postRotate(degrees, currentPoints[8], currentPoints[9]);
        matrix.mapPoints(currentPoints, originalPoints);
    }
    
}
