/*
 * Keeps a bubble bitmap and its text on screen through one matrix that is zoomed, moved and
 * rotated. After each change the matrix maps srcPoints (four corners plus centre) into points, and
 * srcRect into displayRect. zoom also scales the text size by the same factor. setBitmap must run
 * before any transform, because it creates the point arrays and rectangles and places the bubble,
 * shrunk by the owner's scale, in the centre of the owner view.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextPaint;

//气泡
final class TextBubble
{
    public RectF displayRect;	//要显示的矩阵
    public TextPaint paint;
    public String text;	//文本
    public boolean isSelected;	//是否选取
    public boolean isEditing;
    public Matrix matrix;		//矩阵
    public float points[];
    private float srcPoints[];
    private RectF srcRect;		//源矩阵
    Bitmap bitmap;
    final TextBubbleView owner;

    public TextBubble(TextBubbleView owner)
    {
        this.owner = owner;
        text = "";
        paint = new TextPaint();
        paint.setTextSize(40F);
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    public final void zoom(float factor)
    {
    	//缩放矩阵
        matrix.postScale(factor, factor, points[8], points[9]);
        
        matrix.mapPoints(points, srcPoints);
        
        matrix.mapRect(displayRect, srcRect);
        paint.setTextSize(paint.getTextSize() * factor);	//不断缩放字体
    }

    public final void translate(float dx, float dy)
    {
        matrix.postTranslate(dx, dy);	//像素距离
        
        matrix.mapPoints(points, srcPoints);
        
        //重新映射translate前srcRect（源矩阵），得到displayRect（要显示的矩阵）
        matrix.mapRect(displayRect, srcRect);
    }

    public final void setBitmap(Bitmap source)
    {
        bitmap = source;
        
        if (bitmap != null)
        {
        	//四个角点坐标，再加中心点坐标
            srcPoints = (new float[] {
                0.0F, 0.0F, bitmap.getWidth(), 0.0F, 0.0F, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F
            });
            
            points = new float[srcPoints.length];

            matrix.reset();//重置，需重新给矩阵赋值
            paint.setTextSize(40F);	//字体大小
            srcRect = TextBubbleView.findTextArea(bitmap);
            displayRect = new RectF();
            
            // The points array is still all zero here, so this zoom pivots on the origin. Example:
            // owner.scale 1 gives factor 0.5, so a 300x200 bitmap shows at 150x100 and is then
            // shifted by half of (owner width - 150) and (owner height - 100) to centre it.
            zoom(1F / (owner.scale * 2.0F));
            translate((owner.getWidth() - bitmap.getWidth() / (owner.scale * 2.0F)) / 2.0F,
                    (owner.getHeight() - bitmap.getHeight() / (owner.scale * 2.0F)) / 2.0F);
            
            // The crop removes a one-pixel border on every side after placement, so the stored
            // bitmap is 2 pixels narrower and shorter than the one the points and srcRect were
            // computed from.
            bitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        }
    }

    public final void rotate(float degrees)
    {
        matrix.postRotate(degrees, points[8], points[9]);	//旋转矩阵
        matrix.mapPoints(points, srcPoints);
        
        matrix.mapRect(displayRect, srcRect);
    }
}
