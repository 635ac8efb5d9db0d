/*
 * Pages through a product list in a ViewPager, showing each product's image in an item_shop
 * layout. ShopFragment also reads products back through getItem to fill the text fields for the
 * current page.
 */
package presentation.page.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.R;

import data.model.Product;

import java.util.List;

import util.ImageUtil;

public class ShopAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Product> products;

    public ShopAdapter(Context context, List<Product> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateSlider(container, position);
    }

    private View instantiateSlider(ViewGroup container, int position) {
        // The view is inflated without attaching it so that it can be added explicitly below and
        // returned as the page key.
        View layoutSlider = inflater.inflate(R.layout.item_shop, container, false);

        ImageView image = layoutSlider.findViewById(R.id.shop_item_image);
        ImageUtil.setImage(context, image, getItem(position).getImageUrl());

        container.addView(layoutSlider);

        return layoutSlider;
    }

    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of item_shop to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
