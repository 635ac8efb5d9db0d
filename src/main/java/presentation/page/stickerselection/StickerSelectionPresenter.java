/*
 * Loads sticker groups and stickers from the repository on the IO scheduler, delivers them on the
 * main scheduler to the attached view, and routes clicks from the view's buttons and grid items.
 * Subscriptions live in a composite that attach creates and detach unsubscribes, so attach must
 * come before any load or detach.
 */
package presentation.page.stickerselection;

import android.view.View;

import app.R;

import component.module.ThreadingModule;

import data.model.Group;
import data.model.Sticker;
import data.repository.Repository;

import java.util.ArrayList;
import java.util.List;

import presentation.mvp.Presenter;

import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class StickerSelectionPresenter
        implements Presenter<StickerSelectionView>, Observer<List<Group>>, View.OnClickListener {

    private Repository repository;
    private StickerSelectionView view;
    private Boolean withStickerFilter;
    private ThreadingModule threadingModule;
    private CompositeSubscription compositeSubscription;

    public StickerSelectionPresenter(ThreadingModule threadingModule, Repository repository,
                                     Boolean withStickerFilter) {
        this.threadingModule = threadingModule;
        this.repository = repository;
        this.withStickerFilter = withStickerFilter;
    }

    @Override
    public void attach(StickerSelectionView view) {
        this.view = view;
        // A new composite is needed on each attach, because an RxJava composite unsubscribed in
        // detach at once unsubscribes anything added to it later.
        this.compositeSubscription = new CompositeSubscription();
        // Root groups (a null parent) are fetched only for a view with no pages, so reattaching
        // keeps the pages already shown.
        if (view.hasNoData()) {
            getStickerGroups(null);
        }
    }

    @Override
    public void detach() {
        compositeSubscription.unsubscribe();
    }

    /**
     * A null parent requests the root groups; the result goes to this presenter's onNext or
     * onError.
     */
    public void getStickerGroups(Group parent) {
        view.showProgress(null);
        compositeSubscription.add(repository.getStickerGroups(parent)
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));
    }

    public void getStickers(Group group) {
        view.showProgress(null);
        compositeSubscription.add(repository.getStickers(group)
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new Subscriber<List<Sticker>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        view.showError(e);
                    }

                    @Override
                    public void onNext(List<Sticker> stickers) {
                        view.hideProgress();
                        view.drawStickers(stickers);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Each view carries its payload in its tag: a Group for the keyboard button, a Sticker for
        // share, and either one for grid items.
        switch (v.getId()) {
            case R.id.add_to_keyboard_btn:
                view.addStickerToKeyboard((Group) v.getTag());
                break;
            case R.id.item_sticker_group:
                view.onItemClicked(v.getTag());
                break;
            case R.id.retry_connection_btn:
                v.setVisibility(View.GONE);
                getStickerGroups(null);
                break;
            case R.id.share_sticker_btn:
                view.shareSticker((Sticker) v.getTag());
                break;
            case R.id.iv_discount_banner:
                view.onBannerClick();
                break;
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        view.hideProgress();
        view.showError(e);
    }

    @Override
    public void onNext(List<Group> groups) {

        // With the filter on, a group stays only if it has no stickers or is purchased; for
        // example an unpurchased sticker group is dropped, while a group of subgroups is kept.
        if (withStickerFilter) {
            List<Group> filteredGroups = new ArrayList<>();

            for (Group g : groups) {
                if (!g.hasStickers() || g.isPurchased()) {
                    filteredGroups.add(g);
                }
            }

            groups = filteredGroups;
        }

        view.hideProgress();
        view.drawGroups(groups);
    }

}
