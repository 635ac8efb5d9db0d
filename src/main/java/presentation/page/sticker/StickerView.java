/*
 * Sticker-page operations on top of PresenterView: setting the title, removing a pager view, and
 * handling back.
 */
package presentation.page.sticker;

import presentation.mvp.PresenterView;

public interface StickerView extends PresenterView {

    void setActionBarTitle(String actionBarTitle);

    void removeViewFromPager();

    void backPressed();
}
