/*
 * Holds one bitmap placed in a rectangular cell, plus the matrix that maps it there, and keeps the
 * image covering the cell while it is zoomed or panned. reset fits the bitmap with the larger of
 * the two axis scales. zoom multiplies the scale within minScale to 1 about the cell centre.
 * translate clamps moves so no gap opens at the cell edges. Each step re-maps sourceRect into
 * mappedRect, and the clamping reads that result.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

final class JigSawPiece
{
	private RectF sourceRect;
	private RectF mappedRect;
    private float minScale;
    public Bitmap bitmap;
    public RectF bounds;
    public Matrix matrix;
    public int linkedIndex;
    public float scale;
    public boolean isHidden;	//是否隐藏
    public boolean isTouched;
    public boolean isSelected;	//是否选取
    public boolean isDragged;
    public boolean isSwapTarget;

    public JigSawPiece(Bitmap bitmap, RectF bounds)
    {
        linkedIndex = -1;		//索引
        
        this.bitmap = bitmap;	
        this.bounds = bounds;	
        reset();
    }

    public final void reset()
    {
        matrix = new Matrix();
        sourceRect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        mappedRect = new RectF();
        // Example: a 200x100 cell and a 400x400 bitmap give widthScale 0.5 and heightScale 0.25;
        // the larger, 0.5, yields a 200x200 image that covers the cell and overflows it
        // vertically.
        float widthScale = bounds.width() / (float)bitmap.getWidth();
        float heightScale = bounds.height() / (float)bitmap.getHeight();
        
        //取较大的比例，使图片铺满区域
        if (heightScale > widthScale)
        {
            widthScale = heightScale;
        }
        minScale = widthScale;
        scale = minScale;
        matrix.preScale(scale, scale);
        //给矩阵设置偏移，移到区域左上角
        matrix.postTranslate(bounds.left, bounds.top);
        matrix.mapRect(mappedRect, sourceRect);
        
        isTouched = false;
        isDragged = false;
        isSwapTarget = false;
    }

    public final void zoom(float factor)
    {
        // The product is checked before it is applied, so a factor that would leave the range is
        // ignored entirely rather than clamped; the upper limit 1.0 stops zoom at the bitmap's own
        // pixel size.
        if (scale * factor >= minScale && scale * factor <= 1.0F)
        {
            scale = scale * factor;		//在前面基础上又扩大了factor比例
            matrix.postScale(factor, factor, bounds.left + bounds.width() / 2.0F, bounds.top + bounds.height() / 2.0F);
            matrix.mapRect(mappedRect, sourceRect);
        }
    }
    
    public final void translate(float dx, float dy)
    {
        float left = mappedRect.left + dx;		//左边界	
        float top = mappedRect.top + dy;		//上边界
        float right = mappedRect.right + dx;	//右边界	
        float bottom = mappedRect.bottom + dy;	//下边界
        
        // Each check swaps the delta for one that lands the image edge exactly on the cell edge.
        // Example: bounds.left 0, mappedRect.left -5 and dx 20 would give left 15, so dx becomes 0
        // - (-5) = 5.
        if (left > bounds.left)
        {
            dx = bounds.left - mappedRect.left;
        }
        if (right < bounds.right)
        {
            dx = bounds.right - mappedRect.right;
        }
        
        if (top > bounds.top)
        {
            dy = bounds.top - mappedRect.top;
        }
        if (bottom < bounds.bottom)
        {
            dy = bounds.bottom - mappedRect.bottom;
        }
        
        matrix.postTranslate(dx, dy);
        matrix.mapRect(mappedRect, sourceRect);
    }
}
