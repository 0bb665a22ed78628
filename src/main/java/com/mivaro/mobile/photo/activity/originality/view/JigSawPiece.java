package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A bitmap shown inside a fixed bounds rectangle, with a matrix that keeps the image covering that
 * rectangle.
 */
final class JigSawPiece
{
	private RectF sourceRect;
	private RectF mappedRect;
    private float minScale;
    public Bitmap bitmap;
    public RectF bounds;
    public Matrix matrix;
    public int index;
    public float scale;
    public boolean isHidden;	//是否隐藏
    public boolean isDirty;
    public boolean isSelected;	//是否选取
    public boolean isLocked;
    public boolean isFlipped;

    public JigSawPiece(Bitmap bitmap, RectF rectf)
    {
        index = -1;		//索引
        
        this.bitmap = bitmap;	
        bounds = rectf;	
        reset();
    }

    public final void reset()
    {
        matrix = new Matrix();
        sourceRect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        mappedRect = new RectF();
        // The larger ratio makes the image cover the bounds. For example, bounds 200x100 with a
        // 400x400 bitmap give 0.5 and 0.25, so 0.5 is used and the image is 200x200, overflowing
        // vertically.
        float f = bounds.width() / (float)bitmap.getWidth();
        float f1 = bounds.height() / (float)bitmap.getHeight();
        
        //取较大的比例，使图片铺满区域
        if (f1 > f)
        {
            f = f1;
        }
        minScale = f;
        scale = minScale;
        matrix.preScale(scale, scale);
        //给矩阵设置偏移，移到区域左上角
        matrix.postTranslate(bounds.left, bounds.top);
        matrix.mapRect(mappedRect, sourceRect);
        
        isDirty = false;
        isLocked = false;
        isFlipped = false;
    }

    public final void zoom(float f)
    {
        // A zoom that would leave the range minScale..1 is ignored entirely, not clamped.
        if (scale * f >= minScale && scale * f <= 1.0F)
        {
            scale = scale * f;		//在前面基础上又扩大了f比例
            // Scales about the centre of the bounds, not the image centre.
            matrix.postScale(f, f, bounds.left + bounds.width() / 2.0F, bounds.top + bounds.height() / 2.0F);
            matrix.mapRect(mappedRect, sourceRect);
        }
    }
    
    public final void translate(float f, float f1)
    {
        float f2 = mappedRect.left + f;		//左边界	
        float f3 = mappedRect.top + f1;		//上边界
        float f4 = mappedRect.right + f;	//右边界	
        float f5 = mappedRect.bottom + f1;	//下边界
        
        // Clamps the move so no image edge enters the bounds. Each axis is clamped on its own.
        if (f2 > bounds.left)
        {
            f = bounds.left - mappedRect.left;
        }
        if (f4 < bounds.right)
        {
            f = bounds.right - mappedRect.right;
        }
        
        if (f3 > bounds.top)
        {
            f1 = bounds.top - mappedRect.top;
        }
        if (f5 < bounds.bottom)
        {
            f1 = bounds.bottom - mappedRect.bottom;
        }
        
        matrix.postTranslate(f, f1);
        matrix.mapRect(mappedRect, sourceRect);
    }
}
