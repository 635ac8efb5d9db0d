/*
 * Shows a shop screen: a ViewPager of product images with backward, forward and buy controls, plus
 * text fields for the current product. The fragment creates a ShopPresenter in onCreateView,
 * attaches it in onStart and detaches it in onStop. The presenter loads the products and calls
 * draw, which installs the adapter and routes the button clicks to the presenter. As pages scroll,
 * setProductData fills the text views and stores the product URL in the buy button's tag for
 * openUrlInBrowser.
 */
package presentation.page.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.App;
import app.R;

import data.model.Product;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.ConnectionUtil;
import util.DialogUtil;

public class ShopFragment extends Fragment implements ShopView {

    private View rootView;
    private ViewPager imagePager;
    private View backward;
    private View backwardIndicator;
    private View forward;
    private TextView title;
    private TextView subtitle;
    private TextView price;
    private Button buy;
    private ShopPresenter presenter;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    public ShopFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop, container, false);

        // The views are looked up before the presenter exists, because attaching it in onStart
        // calls pagerIsEmpty on imagePager.
        initViews();

        presenter = new ShopPresenter(
                App.getComponent().getThreadingModule(),
                App.getComponent().getDataModule().getRepository());

        return rootView;
    }

    private void initViews() {
        imagePager = rootView.findViewById(R.id.shop_image_pager);
        backward = rootView.findViewById(R.id.shop_backward);
        backwardIndicator = rootView.findViewById(R.id.shop_backward_indicator);
        forward = rootView.findViewById(R.id.shop_forward);

        title = rootView.findViewById(R.id.shop_product_title);
        subtitle = rootView.findViewById(R.id.shop_product_subtitle);
        price = rootView.findViewById(R.id.shop_product_price);

        buy = rootView.findViewById(R.id.shop_buy_btn);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();

        presenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing the listener first keeps the presenter registered only once, even though
        // onResume runs on every return to the foreground.
        imagePager.removeOnPageChangeListener(presenter);
        imagePager.addOnPageChangeListener(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.detach();
    }

    @Override
    public void showError(Throwable e) {
        ConnectionUtil.showConnectionError(getActivity(), e, null, null);

        showRetry();
    }

    private void showRetry() {
        // Clicks on the retry button go to the presenter, which hides the button again and reloads
        // the products.
        rootView.findViewById(R.id.retry_connection_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.retry_connection_btn).setOnClickListener(presenter);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String message) {
        DialogUtil.showProgressDialog(getContext(), message);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void draw(List<Product> products) {
        // Each draw call replaces any earlier adapter, for example after a retry.
        imagePager.setAdapter(new ShopAdapter(getContext(), products));

        buy.setOnClickListener(presenter);
        backward.setOnClickListener(presenter);
        forward.setOnClickListener(presenter);
    }

    @Override
    public void setProductData(int position) {
        // This reads from the current adapter, so it needs draw to have run first.
        Product product = ((ShopAdapter) imagePager.getAdapter()).getItem(position);

        title.setText(product.getTitle());
        // An empty subtitle hides the field instead of leaving a blank line.
        subtitle.setVisibility(product.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);
        subtitle.setText(product.getSubtitle());
        price.setText(product.getPrice());
        // The URL is kept in the button's tag so that openUrlInBrowser can read it without holding
        // the product.
        buy.setTag(product.getUrl());
    }

    @Override
    public void openUrlInBrowser() {
        // The tag must hold the String stored by setProductData.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String)buy.getTag())));
    }

    @Override
    public void goForward() {
        int position = imagePager.getCurrentItem();

        // The pager wraps around. With 5 products, position 4 goes to 0, and any other position
        // moves one page ahead without animation.
        if(position < imagePager.getAdapter().getCount() - 1) {
            imagePager.setCurrentItem(++position, false);
        } else {
            imagePager.setCurrentItem(0, false);
        }
    }

    @Override
    public void goBackward() {
        int position = imagePager.getCurrentItem();
        int lastItem = imagePager.getAdapter().getCount() - 1;

        // With 5 products, position 0 wraps to the last item, 4, and any other position steps back
        // one page.
        if(position > 0) {
            imagePager.setCurrentItem(--position, false);
        } else {
            imagePager.setCurrentItem(lastItem, false);
        }

        showBackwardIndicator();
    }

    private void showBackwardIndicator() {
        backwardIndicator.setVisibility(View.VISIBLE);
        // The Timer thread cannot change views, so it posts the hide to the view's UI thread 250
        // ms later. A new Timer is created on each call.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                backwardIndicator.post(new Runnable() {
                    @Override
                    public void run() {
                        backwardIndicator.setVisibility(View.GONE);
                    }
                });
            }
        }, 250);
    }

    @Override
    public Boolean pagerIsEmpty() {
        // A null adapter means draw has not run yet. The presenter checks this in attach to decide
        // whether to load the products.
        return imagePager.getAdapter() == null || imagePager.getAdapter().getCount() == 0;
    }
}
