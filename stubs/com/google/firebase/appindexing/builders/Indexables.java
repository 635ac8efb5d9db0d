/* Stand-in for Firebase App Indexing: see FirebaseAppIndex. */
package com.google.firebase.appindexing.builders;

public final class Indexables {

    public static StickerBuilder stickerBuilder() {
        return new StickerBuilder();
    }

    public static StickerPackBuilder stickerPackBuilder() {
        return new StickerPackBuilder();
    }
}
