/*
 * Recolors a bitmap through a chain of three color matrices: brightness, then saturation, then a
 * per-channel scale used as contrast. The setters only store values. applyFilter rebuilds just the
 * matrix named by its type, keeps the other two as last built, and draws the source through their
 * product into a new ARGB_8888 bitmap. Each matrix starts as identity when it is first created.
 */
package com.mivaro.mobile.photo.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class ImageFilter {
    private ColorMatrix saturationMatrix;
    private ColorMatrix scaleMatrix;
    private ColorMatrix brightnessMatrix;
    private float brightnessOffset;
    private float brightnessScale;
    private float saturation;
    private float contrast;
    private ColorMatrix resultMatrix;

    /**
     * These defaults matter only for a matrix that gets rebuilt. Calling applyFilter with type 0
     * or 1 before the matching setter gives a zero brightness scale, which turns the color
     * channels black, or zero saturation, which gives grayscale.
     */
    public ImageFilter() {
        contrast  = 1.0f;
        saturation  = 0.0f;
        brightnessScale = 0.0f;
        brightnessOffset = 0.0f;
    }

    public final Bitmap applyFilter(Bitmap source,int type) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (resultMatrix == null) {
            resultMatrix = new ColorMatrix();
        }
        if (scaleMatrix == null) {
            scaleMatrix = new ColorMatrix();
        }
        if (saturationMatrix == null) {
            saturationMatrix = new ColorMatrix();
        }
        if (brightnessMatrix == null) {
            brightnessMatrix = new ColorMatrix();
        }

        // Any other type rebuilds nothing and just reapplies the stored matrices.
        switch(type){
        case 0:
            brightnessMatrix.reset();
            brightnessMatrix.set(
                    new float[] {
                    		brightnessScale,0.0f,0.0f,0.0f,brightnessOffset,
                    		0.0f,brightnessScale,0.0f,0.0f,brightnessOffset,
                    		0.0f,0.0f,brightnessScale,0.0f,brightnessOffset,
                    		0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
            break;
        case 1:
            saturationMatrix.reset();
            saturationMatrix.setSaturation(saturation);
            break;
        case 2:
            scaleMatrix.reset();
            scaleMatrix.setScale(contrast, contrast, contrast, 1.0f);
            break;
        }
        resultMatrix.reset();
        // postConcat applies each added matrix after those already in the chain, so brightness
        // acts first and the contrast scale last.
        resultMatrix.postConcat(brightnessMatrix);
        resultMatrix.postConcat(saturationMatrix);
        resultMatrix.postConcat(scaleMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(resultMatrix));
        c.drawBitmap(source, 0, 0, paint);
        return result;
    }

    public final void setSaturation(int value) {
    	// 127 maps to 1.0, which leaves the image unchanged, and 0 gives grayscale.
    	saturation = value*1.0f/127;
    }

    public final void setBrightness(int value) {
        brightnessScale = value*1.0f/127;
        // Example: 127 gives scale 1.0 and offset 0, which changes nothing, while 64 gives scale
        // about 0.504 and offset 63.
        brightnessOffset = 127 - value;
    }
    //设置对比度
    public final void setContrast(int value) {
        // 63 gives 1.0, which changes nothing, and 0 gives about 0.504.
        this.contrast = (value + 64)*1.0f/127;
    }
}
