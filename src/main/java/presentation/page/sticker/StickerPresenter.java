package presentation.page.sticker;

import android.view.View;

import presentation.mvp.Presenter;

/**
 * Handles the action bar's back button of the sticker page: a click closes the last open page.
 */
public class StickerPresenter implements Presenter<StickerView>, View.OnClickListener {

    private StickerView view;

    @Override
    public void attach(StickerView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void onClick(View v) {
        if (view != null) {
            view.removeViewFromPager();
        }
    }
}
