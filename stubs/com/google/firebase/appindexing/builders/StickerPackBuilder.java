/* Stand-in for Firebase App Indexing: see FirebaseAppIndex. */
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds each sticker now; its later changes go unseen.
 */
public class StickerPackBuilder extends IndexableBuilder<StickerPackBuilder> {

    public StickerPackBuilder setHasSticker(StickerBuilder... stickers) {
        List<Indexable> built = new ArrayList<>();
        for (StickerBuilder sticker : stickers) {
            built.add(sticker.build());
        }
        return put("hasSticker", built);
    }
}
