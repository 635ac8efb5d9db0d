/* Stand-in for Firebase App Indexing: see FirebaseAppIndex. */
package com.google.firebase.appindexing.builders;

public class StickerBuilder extends IndexableBuilder<StickerBuilder> {

    public StickerBuilder setIsPartOf(StickerPackBuilder stickerPack) {
        return put("isPartOf", stickerPack.build());
    }
}
