/*
 * Adds spacing around RecyclerView grid cells for two or three columns, using the small padding
 * between columns and the normal padding above the first row. Any other span count gets no
 * offsets, and no cell gets a bottom offset.
 */
package presentation.page.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

public class StickerGroupItemDecoration extends RecyclerView.ItemDecoration {

    private int innerSpace;
    private int outerSpace;
    private int spanCount;

    public StickerGroupItemDecoration(Context context, int spanCount) {
        this.innerSpace = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        this.outerSpace = context.getResources().getDimensionPixelOffset(R.dimen.padding_normal);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        if (spanCount == 2) {

            // With innerSpace 8, the left column gets left 16 and right 8, and the right column
            // gets left 8 and right 16, giving a 16 gap in the middle and 16 at both edges.
            int column = pos % 2;
            if (pos < 2) {
                outRect.top = outerSpace;
            }

            if (column == 0) {
                outRect.right = innerSpace;
                outRect.left = 2 * innerSpace;
            }
            if (column == 1) {
                outRect.right = 2 * innerSpace;
                outRect.left = innerSpace;
            }

        } else if (spanCount == 3) {
            // With innerSpace 8, the offsets are 0/8, 4/4 and 8/0 from left to right, so both gaps
            // are 12 and the outer edges are 0; an odd innerSpace loses 1 to integer division in
            // the middle column.
            int column = pos % 3;
            if (pos < 3) {
                outRect.top = outerSpace;
            }

            if (column == 0) {
                outRect.right = innerSpace;
                outRect.left = 0;
            }
            if (column == 1) {
                outRect.right = innerSpace / 2;
                outRect.left = innerSpace / 2;
            }

            if (column == 2) {
                outRect.right = 0;
                outRect.left = innerSpace;
            }
        }
    }
}
