/*
 * Shows sticker groups as a drill-down stack of ViewPager pages and handles buying, installing,
 * sharing and discount offers for them. On resume it connects to Google Play billing. Once setup
 * succeeds and the purchase history has answered, it attaches the presenter, which loads the root
 * groups if no page exists yet. Each clicked group goes back to the presenter, whose result is
 * pushed as a new last page, and removeViewFromPager pops that page again. The page list, the last
 * loaded stickers and the discount flag are shared by the drawing, banner and billing callbacks.
 */
package presentation.page.stickerselection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.App;
import app.R;
import app.StickerIndexingService;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import data.model.Group;
import data.model.Sticker;

import java.util.ArrayList;
import java.util.List;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.sticker.StickerFragment;
import presentation.page.sticker.StickerGroupAdapter;
import presentation.page.sticker.StickerGroupItemDecoration;
import presentation.page.sticker.StickerGroupPagerAdapter;

import type.Callback;

import util.ConnectionUtil;
import util.DialogUtil;
import util.GooglePlayBillingUtil;
import util.ImageUtil;
import util.LogUtil;
import util.StickerIndexingUtil;

/**
 * Serves as the presenter's view and as the listener for billing setup, purchase history, purchase
 * results and sticker indexing outcome, so all of those callbacks arrive at this one instance.
 */
public class StickerSelectionFragment extends Fragment
        implements StickerSelectionView, PurchasesUpdatedListener, OnSuccessListener, OnFailureListener,
        BillingClientStateListener, PurchaseHistoryResponseListener {

    private View rootView;
    private ViewPager pager;
    /**
     * Stack of page views; the first is the root group list, and each later page is pushed at the
     * end and popped from the end.
     */
    private List<View> pages;
    private ImageView bannerView;
    private Integer spanCount = 3;
    private Button addToKeyboard;
    /**
     * Stickers from the latest non-empty drawStickers result; getGroup and the indexing work both
     * read it, so it stays null until a sticker page has loaded.
     */
    private List<Sticker> stickers;
    /**
     * True while the banner shows a sticker group's own discount; onPurchasesUpdated reads it to
     * offer the discount code after a purchase.
     */
    private Boolean showDiscount = false;
    private Boolean withStickerFilter = false;
    private StickerSelectionPresenter presenter;
    private OnItemSelectedListener onItemSelectedListener;

    public static StickerSelectionFragment newInstance(Boolean withStickerFilter) {
        StickerSelectionFragment fragment = new StickerSelectionFragment();
        fragment.withStickerFilter = withStickerFilter;
        return fragment;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker_selection, container, false);
        pages = new ArrayList<>();
        // Created before initViews because the banner uses the presenter as its click listener.
        presenter = new StickerSelectionPresenter(App.getComponent().getThreadingModule(),
                App.getComponent().getDataModule().getRepository(), withStickerFilter);
        initViews();
        return rootView;
    }

    private void initViews() {
        bannerView = rootView.findViewById(R.id.iv_discount_banner);
        bannerView.setOnClickListener(presenter);
        pager = rootView.findViewById(R.id.sticker_selection_pager);
    }

    /**
     * Passes this fragment for both listener arguments; it implements both the purchase and the
     * setup listener, so setup and purchase results come back here.
     */
    private void getBillingClient() {
        GooglePlayBillingUtil.getBillingClient(getActivity(), this, this);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        LogUtil.v("onBillingSetupFinished");
        // Only a successful setup queries the history, and only the history answer attaches the
        // presenter, so a failed setup loads no groups.
        if (responseCode == BillingClient.BillingResponse.OK) {
            GooglePlayBillingUtil.queryPurchaseHistory(this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        LogUtil.v("onBillingServiceDisconnected");
    }

    @Override
    public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
        // The response code and list are ignored; this answer is only the point where the
        // presenter is attached and, if no page exists, starts the root load.
        presenter.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while onStop detaches the presenter, so each return reconnects
        // billing and reattaches; groups reload only when pages is empty.
        getBillingClient();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void drawGroups(List<Group> result) {

        // No adapter means this is the root load: hidden groups are filtered and the pager is
        // built with that single page. Later calls push a page titled with the parent group's
        // name, or show a toast for an empty subgroup list.
        if (pager.getAdapter() == null) {
            pages.add(getPagerView(getFilteredGroups(result)));
            pager.setAdapter(new StickerGroupPagerAdapter(getContext(), pages));
        } else {
            if (!result.isEmpty())
                addViewToPager(result, result.get(0).getParentGroup().getName());
            else
                Toast.makeText(getContext(), R.string.empty_group, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops a group only when it is hidden and not purchased; for example a hidden purchased group
     * stays and a hidden unpurchased one is dropped.
     */
    private List<Group> getFilteredGroups(List<Group> groups) {
        List<Group> newGroups = new ArrayList<>();

        for (Group g : groups) {
            if (!g.isHidden() || g.isPurchased()) {
                newGroups.add(g);
            }
        }

        return newGroups;
    }

    @Override
    public void drawStickers(List<Sticker> result) {
        if (!result.isEmpty()) {
            this.stickers = result;
            addViewToPager(result, result.get(0).getGroup().getName());
        }
    }

    /**
     * Reads the page's first item: a Sticker shows its own group's discount and sets showDiscount,
     * a Group shows its parent's discount but clears showDiscount, and anything else, including a
     * null tag, hides the banner.
     */
    private void showBanner(Object object) {
        if (object instanceof Sticker) {
            Group group = ((Sticker) object).getGroup();
            if (group.isDiscountEnabled())
                ImageUtil.setImage(getContext(), bannerView, group.getBanner());
            bannerView.setVisibility(group.isDiscountEnabled() ? View.VISIBLE : View.GONE);
            showDiscount = group.isDiscountEnabled();
        } else if (object instanceof Group) {
            Group group = (Group) object;
            if (group.getParentGroup().isDiscountEnabled())
                ImageUtil.setImage(getContext(), bannerView, group.getParentGroup().getBanner());
            bannerView.setVisibility(group.getParentGroup().isDiscountEnabled() ? View.VISIBLE : View.GONE);
            showDiscount = false;
        } else {
            bannerView.setVisibility(View.GONE);
            showDiscount = false;
        }
    }

    private View getPagerView(List<?> result) {
        // The first item decides whether this is a sticker page; an empty list gives null, so no
        // keyboard button is set up.
        Object object = result.isEmpty() ? null : result.get(0);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_group_pager, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.item_group_pager_recycler);

        // The keyboard button is wired only for sticker pages while the host DashboardActivity
        // shows a StickerFragment; the cast requires that host activity.
        if (object instanceof Sticker && ((DashboardActivity) (getActivity())).currentFragment instanceof StickerFragment) {
            Group group = ((Sticker) object).getGroup();
            Boolean groupPurchased = GooglePlayBillingUtil.itemPurchased(group.getPlaystoreId());
            Boolean groupInstalled = StickerIndexingUtil.isStickerPackInstalled(group.getPlaystoreId());
            addToKeyboard = view.findViewById(R.id.add_to_keyboard_btn);
            setAddToKeyboardButtonStyle(group, groupPurchased, groupInstalled);
        }

        setupGroupsContainer(recyclerView, result);
        return view;
    }

    private void setAddToKeyboardButtonStyle(Group group, Boolean purchased, Boolean installed) {

        // Three states: not purchased shows the add label in red, purchased but not installed
        // shows the install label, and purchased and installed shows the purchased label.
        addToKeyboard.setText(
                purchased ?
                        (installed ?
                                R.string.item_purchased : R.string.item_install) :
                        R.string.add_to_keyboard);

        addToKeyboard.setBackgroundColor(
                purchased ?
                        getResources().getColor(R.color.white_transparent) :
                        getResources().getColor(R.color.red_light));
        addToKeyboard.setTextColor(
                purchased ?
                        getResources().getColor(R.color.grey_dark) :
                        getResources().getColor(R.color.white));
        // The presenter reads this tag as the Group to buy or install when the button is clicked.
        addToKeyboard.setTag(group);
        // An installed purchased pack gets no click listener, so the button does nothing.
        addToKeyboard.setOnClickListener(purchased && installed ? null : presenter);
        addToKeyboard.setVisibility(View.VISIBLE);
    }

    private void setupGroupsContainer(RecyclerView recyclerView, List<?> result) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new StickerGroupItemDecoration(getContext(), spanCount));
        recyclerView.setAdapter(new StickerGroupAdapter<>(getContext(), result, presenter));
    }

    private void addViewToPager(List<?> items, String title) {
        View pagerView = getPagerView(items);
        // The tag lets removeViewFromPager restore the banner and title of whichever page becomes
        // last; items must not be empty.
        pagerView.setTag(items.get(0));
        showBanner(items.get(0));
        pages.add(pages.size(), pagerView);
        pager.getAdapter().notifyDataSetChanged();
        // Moves one page forward without animation, which lands on the new page when the current
        // page was the last.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        onItemSelectedListener.onPageAdded(title);
    }

    public void removeViewFromPager() {
        // A fresh adapter is built so the pager drops the removed view; at least two pages must
        // exist, because the new last page is read afterwards. The root page has no tag, so going
        // back to it hides the banner and reports a null title.
        pager.setAdapter(null);
        pages.remove(pages.size() - 1);
        pager.setAdapter(new StickerGroupPagerAdapter(getContext(), pages));
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(pages.size() - 1, false);
        Object object = pages.get(pages.size() - 1).getTag();
        showBanner(object);
        onItemSelectedListener.onPageRemoved(getItemTitle(object));
    }

    /**
     * Mirrors showBanner: a sticker page is titled by its group, a group page by the parent group,
     * and anything else gives null.
     */
    private String getItemTitle(Object object) {
        if (object instanceof Sticker) {
            return ((Sticker) object).getGroup().getName();
        } else if (object instanceof Group) {
            return ((Group) object).getParentGroup().getName();
        } else return null;
    }

    @Override
    public void onItemClicked(Object object) {
        if (object instanceof Group) {
            Group group = (Group) object;
            // A group holding stickers opens a sticker page; otherwise its subgroups are loaded as
            // another group page.
            if (group.hasStickers()) {
                presenter.getStickers(group);
            } else {
                presenter.getStickerGroups(group);
            }
        }
        if (object instanceof Sticker) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onStickerSelected((Sticker) object);
            }
        }
    }

    @Override
    public void onBannerClick() {

        // getGroup returns the group of the last loaded stickers, so before any sticker page has
        // loaded a banner click does nothing.
        if (getGroup() == null) return;

        // A bought pack gets the discount code dialog whether or not it is installed; an unbought
        // one gets the info dialog, whose button starts adding the pack.
        if (getGroup().isDiscountEnabled()) {
            if (GooglePlayBillingUtil.itemPurchased(getGroup().getPlaystoreId())) {
                if (!StickerIndexingUtil.isStickerPackInstalled(getGroup().getPlaystoreId())) {
                    showDiscountCodeDialog();
                } else {
                    showDiscountCodeDialog();
                }
            } else {
                showDiscountInfoDialog();
            }
        }
    }

    private void showDiscountInfoDialog() {
        Group group = getGroup();
        DialogUtil.showDiscountInfoDialog(getContext(), v -> {
            addStickerToKeyboard(group);
            DialogUtil.dismissDialog();
        });
    }

    private void showDiscountCodeDialog() {
        Group group = getGroup();
        // The dialog action copies the code, opens the shop page and then closes the dialog.
        DialogUtil.showDiscountCodeDialog(getContext(), group.getDiscountCode(),
                v -> {
                    putDiscountCodeToClipboard(group.getDiscountCode());
                    openUrlInBrowser(group.getShopUrl());
                    DialogUtil.dismissDialog();
                });
    }

    private void putDiscountCodeToClipboard(String discountCode) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", discountCode);
        clipboardManager.setPrimaryClip(clip);

        showToast(getString(R.string.discount_code_copied_to_clipboard));
    }

    public void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public void addSelectedStickerViewToPager(Sticker sticker) {
        // A selected sticker page has no discount and no tag, so the banner is hidden, and popping
        // back to this page reports a null title.
        bannerView.setVisibility(View.GONE);
        pages.add(pages.size(), getSelectedStickerView(sticker));
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        onItemSelectedListener.onPageAdded(sticker.getName());
    }

    private View getSelectedStickerView(Sticker sticker) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_selected_sticker, null, false);
        ImageView imageView = view.findViewById(R.id.selected_sticker_image);
        ImageUtil.setImage(getContext(), imageView, sticker.getOriginalImg());
        view.findViewById(R.id.share_sticker_btn).setTag(sticker);
        view.findViewById(R.id.share_sticker_btn).setOnClickListener(presenter);
        return view;
    }

    @Nullable
    private Group getGroup() {
        // Returns null until drawStickers has stored a list; that list is never empty, so get(0)
        // has an element.
        if (stickers == null)
            return null;
        return stickers.get(0).getGroup();
    }

    @Override
    public void addStickerToKeyboard(Group group) {

        // A purchased group is indexed at once, with this fragment receiving success or failure;
        // otherwise the billing flow starts and its result arrives in onPurchasesUpdated.
        if (group.isPurchased()) {
            StickerIndexingService.enqueueWork(getContext(), stickers, this, this);
        } else {
            GooglePlayBillingUtil.startBillingFlow(getActivity(), group.getPlaystoreId());
        }
    }

    /**
     * Called when payment is finished
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        // Both a new purchase and an already owned item start indexing of the current stickers;
        // only a new purchase on a page showing its own discount also opens the code dialog.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            LogUtil.v("onPurchasesUpdated: OK");
            StickerIndexingService.enqueueWork(getContext(), stickers, this, this);
            if (showDiscount) {
                showDiscountCodeDialog();
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            LogUtil.v("onPurchasesUpdated: USER CANCELED");
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            StickerIndexingService.enqueueWork(getContext(), stickers, this, this);
        } else {
            LogUtil.v("onPurchasesUpdated: ERROR");
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Toast.makeText(getContext(), R.string.stickers_installation_failed, Toast.LENGTH_SHORT).show();
        // Returns the button to the purchased but not installed state so the install can be
        // retried.
        setAddToKeyboardButtonStyle(getGroup(), true, false);
        LogUtil.v("add sticker to keyboard: onFailure");
    }

    @Override
    public void onSuccess(Object o) {
        Toast.makeText(getContext(), R.string.stickers_installation_successful, Toast.LENGTH_SHORT).show();
        // Marks the current stickers' pack as installed, so pages built for it later show the
        // purchased state.
        StickerIndexingUtil.setStickerPackInstalled(stickers.get(0).getGroup().getPlaystoreId());
        // The tag becomes null, but an installed purchased pack gets no click listener, so nothing
        // reads that tag.
        setAddToKeyboardButtonStyle(null, true, true);
        LogUtil.v("add sticker to keyboard: onSuccess");
    }

    @Override
    public void shareSticker(Sticker sticker) {
        ImageUtil.getBitmap(getContext(), sticker.getOriginalImg(), new Callback<Bitmap>() {

            @Override
            public void onResult(Bitmap result) {
                // No Uri means the picture could not be saved, so there is nothing to share.
                Uri image = ImageUtil.getImageUri(getActivity(), result);
                if (image == null) {
                    showToast(getString(R.string.failure));
                    return;
                }

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);

                share.putExtra(Intent.EXTRA_STREAM, image);
                share.setType("image/*");

                startActivity(Intent.createChooser(share, getResources().getText(R.string.send_to)));
            }
        });
    }

    @Override
    public boolean hasNoData() {
        // True until the root group page is added; attach then loads groups, and showError offers
        // a retry.
        return pages.isEmpty();
    }

    @Override
    public void showError(Throwable e) {
        ConnectionUtil.showConnectionError(getContext(), e, null, null);
        // The retry button appears only when nothing has loaded; once pages exist the error is
        // only reported.
        if (hasNoData())
            showRetry();
    }

    private void showRetry() {
        rootView.findViewById(R.id.retry_connection_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.retry_connection_btn).setOnClickListener(presenter);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String message) {
        DialogUtil.showProgressDialog(getContext(), message);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissDialog();
    }

    public interface OnItemSelectedListener {

        void onPageAdded(String title);

        void onPageRemoved(String title);

        void onStickerSelected(Sticker sticker);
    }
}
