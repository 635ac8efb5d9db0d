/* Stand-in for Firebase App Indexing: see FirebaseAppIndex. One built sticker or sticker pack. */
package com.google.firebase.appindexing;

import java.util.Map;

public class Indexable {
    private final Map<String, Object> properties;

    public Indexable(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getUrl() {
        return (String) properties.get("url");
    }
}
