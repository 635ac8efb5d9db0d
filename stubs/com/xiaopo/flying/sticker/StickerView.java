/*
 * Stand-in for the com.xiaopo.flying:sticker view library: see Sticker. A FrameLayout that draws
 * its stickers over its children, each centred and, when constrained, scaled down to fit the view.
 * Stickers are not moved by touch here.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void removeAllStickers() {
        stickers.clear();
        invalidate();
    }

    /**
     * Stored but never read, whereas the library's lock stops stickers from reacting to touch.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    /**
     * The view's content with its stickers drawn on it.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            float scale = 1f;
            // Here constrained only shrinks at draw: 400x200 in a 200x200 view scales by 0.5 to
            // 200x100 at top 50; the library instead keeps dragged stickers inside the view.
            if (constrained && sticker.getWidth() > 0 && sticker.getHeight() > 0) {
                scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
            }
            int width = (int) (sticker.getWidth() * scale);
            int height = (int) (sticker.getHeight() * scale);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            sticker.draw(canvas, new Rect(left, top, left + width, top + height));
        }
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
