/*
 * Draws an assets texture over a bitmap, stretching it from its own full size to cover the whole
 * bitmap, and returns that same bitmap.
 */
package com.mivaro.mobile.photo.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mivaro.mobile.photo.utils.BitmapUtils;

/**
 * 遮罩工具类
 *
 */
public final class OverlayUtil {

    /**
     * 使用遮罩
     * 
     * @param ctx
     * @param src
     *            原图对象
     * @param maskPath
     *            遮罩assets文件路径
     * @return
     */
    public static Bitmap applyOverlay(final Context ctx, final Bitmap src, final String maskPath) {
        Bitmap texture = BitmapUtils.decodeSampledAsset(ctx, maskPath, src.getWidth(), src.getHeight());
        // The canvas draws into src itself, so src must be mutable and the caller's bitmap is
        // changed rather than copied.
        Canvas canvas = new Canvas(src);

        Rect overlaySrcRect = new Rect(0, 0, texture.getWidth(), texture.getHeight());
        Rect overlayDstRect = new Rect(0, 0, src.getWidth(), src.getHeight());

        // With a null Paint the texture is drawn with default settings, so its transparent areas
        // let the original show through.
        canvas.drawBitmap(texture, overlaySrcRect, overlayDstRect, null);
        return src;
    }
}
