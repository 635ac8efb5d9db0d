/*
 * Serves a list of prebuilt views as ViewPager pages, adding and removing them from the container
 * instead of inflating them. Each page's key object is the view itself, which is why
 * isViewFromObject compares by identity. The page count follows the list's current size.
 */
package presentation.page.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class StickerGroupPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public StickerGroupPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found at this position in the list, not the passed object, so the two
        // must still match when the pager destroys a page.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
