/*
 * Stand-in for the com.xiaopo.flying:sticker view library, which no registry here serves.
 * A sticker that draws itself into a given area of a canvas.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class Sticker {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas, Rect bounds);
}
