/*
 * Connects the shop view to the product repository. attach stores the view, creates a fresh
 * subscription container and starts a load only while the pager is empty, and detach unsubscribes
 * everything added since then. The product query runs on the IO scheduler and reports back on the
 * main scheduler to this object as its Observer, which hides the progress dialog and then either
 * draws the list or shows the error. The same object also handles the view's button clicks and
 * pager scroll events.
 */
package presentation.page.shop;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.R;

import component.module.ThreadingModule;

import data.model.Product;
import data.repository.Repository;

import java.util.List;

import presentation.mvp.Presenter;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

import util.LogUtil;

public class ShopPresenter implements Presenter<ShopView>, Observer<List<Product>>, View.OnClickListener, ViewPager.OnPageChangeListener {

    private ThreadingModule threadingModule;
    private Repository repository;
    private ShopView view;
    private CompositeSubscription compositeSubscription;

    public ShopPresenter(ThreadingModule threadingModule, Repository repository) {
        this.threadingModule = threadingModule;
        this.repository = repository;
    }

    // -----------------------------------------------------------------------------------------
    // LIFECYCLE
    // -----------------------------------------------------------------------------------------

    @Override
    public void attach(ShopView view) {
        this.view = view;

        // A new container is needed on each attach, because an unsubscribed CompositeSubscription
        // immediately unsubscribes anything added to it later.
        compositeSubscription = new CompositeSubscription();

        // Skipping the load when products are already shown avoids fetching them again each time
        // the fragment restarts.
        if(view.pagerIsEmpty()) {
            getAllProducts();
        }
    }

    @Override
    public void detach() {
        compositeSubscription.unsubscribe();
    }

    // -----------------------------------------------------------------------------------------
    // PRESENTER
    // -----------------------------------------------------------------------------------------

    private void getAllProducts() {
        // Progress is shown before subscribing, and onNext or onError hides it.
        view.showProgress(null);

        compositeSubscription.add(
                repository.getAllProducts()
                        .subscribeOn(threadingModule.getIoScheduler())
                        .observeOn(threadingModule.getMainScheduler())
                        .subscribe(this));
    }

    // -----------------------------------------------------------------------------------------
    // OBSERVER
    // -----------------------------------------------------------------------------------------

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        view.hideProgress();
        view.showError(e);
    }

    @Override
    public void onNext(List<Product> products) {
        view.hideProgress();
        view.draw(products);
    }

    // -----------------------------------------------------------------------------------------
    // CLICK
    // -----------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_connection_btn:

                // The retry button is hidden before retrying, and showError shows it again if this
                // attempt fails too.
                v.setVisibility(View.GONE);
                getAllProducts();

                break;

            case R.id.shop_backward:
                view.goBackward();
                break;

            case R.id.shop_buy_btn:
                view.openUrlInBrowser();
                break;

            case R.id.shop_forward:
                view.goForward();
                break;
        }
    }

    // -----------------------------------------------------------------------------------------
    // PAGER
    // -----------------------------------------------------------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.v("onPageScrolled");

        // This runs on every scroll callback, so the text fields follow the page at the pager's
        // left edge while it moves.
        view.setProductData(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing is updated here, because product data is set from onPageScrolled.
        LogUtil.v("onPageSelected");

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.v("onPageScrollStateChanged");
    }
}
