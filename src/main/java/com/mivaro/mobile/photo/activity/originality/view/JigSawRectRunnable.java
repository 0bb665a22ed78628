/*
 * Starts a drag in the JigSawView when a piece is selected and there are at least two pieces. It
 * sets the dragging flag and a drag rectangle equal to the selected piece's bounds shifted 10
 * pixels right and down.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.RectF;

final class JigSawRectRunnable
    implements Runnable
{
    final JigSawView jigSawView;

    JigSawRectRunnable(JigSawView jigSawView)
    {
        this.jigSawView = jigSawView;
    }

    public final void run()
    {
        if (jigSawView.selectedIndex >= 0 && jigSawView.pieces.size() > 1)
        {
            jigSawView.dragging = true;
            jigSawView.dragRect = new RectF(((JigSawPiece)jigSawView.pieces.get(jigSawView.selectedIndex)).bounds.left + 10F, ((JigSawPiece)jigSawView.pieces.get(jigSawView.selectedIndex)).bounds.top + 10F, ((JigSawPiece)jigSawView.pieces.get(jigSawView.selectedIndex)).bounds.right + 10F, ((JigSawPiece)jigSawView.pieces.get(jigSawView.selectedIndex)).bounds.bottom + 10F);
        }
    }
}
