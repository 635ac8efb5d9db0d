/* Stand-in for the com.xiaopo.flying:sticker view library: see Sticker. Draws its Drawable. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws straight into the given bounds; the library's sticker draws through its own transform
 * matrix.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
