/*
 * Lists the calls the sticker selection presenter makes on its view: drawing loaded groups and
 * stickers, reporting emptiness, and handling item, share, keyboard and banner actions.
 */
package presentation.page.stickerselection;

import data.model.Group;
import data.model.Sticker;

import java.util.List;

import presentation.mvp.PresenterView;

/**
 * This interface is implemented by
 * classes that represent a StickerSelectionView
 */

public interface StickerSelectionView extends PresenterView {

    void drawGroups(List<Group> result);

    void drawStickers(List<Sticker> result);

    boolean hasNoData();

    void onItemClicked(Object item);

    void shareSticker(Sticker sticker);

    void addStickerToKeyboard(Group group);

    void onBannerClick();
}
