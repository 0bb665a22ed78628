/*
 * Tracks where a bitmap sits in a DecorationView as a Matrix plus currentPoints, which is that
 * matrix applied to the bitmap's corners and centre. Each transform post-concatenates onto the
 * matrix and then remaps every point from originalPoints, so scale and rotate pivot on the current
 * centre at indices 8 and 9.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class DecorationItem {

	final DecorationView	owner;
	public Bitmap			bitmap;
	public float[]			currentPoints;
	public Matrix			matrix;
	private float[]			originalPoints;
	public boolean			locked;
	public boolean			moving;
	public boolean			selected;
	public boolean			visible;

	public DecorationItem(DecorationView owner, Bitmap source) {
		this.owner = owner;
		bitmap = source;
		matrix = new Matrix();
		originalPoints = new float[] { 0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f };
		currentPoints = new float[originalPoints.length];
		// This runs while currentPoints is still all zeros, so the scale pivots on the origin.
		// Then the bitmap is centred: a 200-wide bitmap with owner.scale 2 is 100 wide, and in a
		// 400-wide owner it moves by 150.
		scale(1f / owner.scale);
		translate((owner.getWidth() - bitmap.getWidth() / owner.scale) / 2f, (owner.getHeight() - bitmap.getHeight() / owner.scale) / 2f);
	}

	public final void scale(float scale) {
		matrix.postScale(scale, scale, currentPoints[8], currentPoints[9]);
		matrix.mapPoints(currentPoints, originalPoints);
	}

	public final void translate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		matrix.mapPoints(currentPoints, originalPoints);
	}

	public final void rotate(float degrees) {
		matrix.postRotate(degrees, currentPoints[8], currentPoints[9]);
		matrix.mapPoints(currentPoints, originalPoints);
	}

}
