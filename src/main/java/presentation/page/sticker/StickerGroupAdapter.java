/*
 * Binds a list of Group or Sticker items into grid cells showing an image and a name, with one
 * click listener shared by all cells. Each bound cell carries its item as the view tag, so the
 * shared listener can tell which item was tapped. Group images are center-cropped and sticker
 * previews are fit-centered. After layout, each image's height is set to its width so the cells
 * come out square.
 */
package presentation.page.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import data.model.Group;
import data.model.Sticker;

import java.util.List;

import util.ImageUtil;

public class StickerGroupAdapter<T> extends RecyclerView.Adapter<StickerGroupAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; item count and getItem read the caller's list on every call.
     */
    private List<T> data;
    private View.OnClickListener onClickListener;

    public StickerGroupAdapter(Context context, List<T> data, View.OnClickListener onClickListener) {
        this.context = context;
        this.data = data;
        this.onClickListener = onClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public StickerGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sticker_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Only Group and Sticker get content set; the two checks are separate, so an item type is
        // matched by whichever applies.
        T item = getItem(position);
        if (item instanceof Group) {
            Group group = (Group) item;
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.setImage(context, viewHolder.image, group.getImage());
            viewHolder.name.setText(group.getName());
        }
        if (item instanceof Sticker) {
            Sticker sticker = (Sticker) item;
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtil.setImage(context, viewHolder.image, sticker.getPreviewImg());
            viewHolder.name.setText(sticker.getName());
        }

        // Make the image square once its width is known after layout
        final ViewTreeObserver viewTreeObserver = viewHolder.image.getViewTreeObserver();
        // Layout passes set height to the current width until the image is square, then the
        // listener is removed; a 180px wide image gets 180px height.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = viewHolder.image.getWidth();
                ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                if (layoutParams.height != width) {
                    layoutParams.height = width;
                    viewHolder.image.setLayoutParams(layoutParams);
                } else if (width > 0) {
                    viewHolder.image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The shared listener gets the clicked item back by calling getTag on the view it
        // receives.
        viewHolder.itemView.setTag(item);
        viewHolder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * No range check; a position outside 0 to size minus 1 throws IndexOutOfBoundsException from
     * List.get.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Looks up the image and name views once per inflated cell so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_sticker_group_img);
            name = view.findViewById(R.id.item_sticker_group_txt);
        }
    }
}
