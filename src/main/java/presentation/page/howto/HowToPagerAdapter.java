/*
 * Supplies the pages of a how-to ViewPager, one per HowToPagerEnum constant in declaration order.
 * Each page is inflated from that constant's layout, and only the STEP2 page is given the caller's
 * click listener on its install button.
 */
package presentation.page.howto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.R;

public class HowToPagerAdapter extends PagerAdapter {
    private Context             mContext;
    private View.OnClickListener mListener;

    public HowToPagerAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The position indexes the enum values directly, so it must be below getCount().
        HowToPagerEnum step = HowToPagerEnum.values()[position];
        View view = LayoutInflater.from(mContext).inflate(step.getLayoutId(), collection, false);
        // The install button is looked up only on the STEP2 page, so only STEP2's layout must
        // contain btn_install.
        if(HowToPagerEnum.STEP2 == step)  view.findViewById(R.id.btn_install).setOnClickListener(mListener);
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return HowToPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
