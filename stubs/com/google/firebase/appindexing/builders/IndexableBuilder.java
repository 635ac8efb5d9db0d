/* Stand-in for Firebase App Indexing: see FirebaseAppIndex. The setters both builders share. */
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters fill one map; build copies it, so later calls leave built indexables unchanged.
 */
public abstract class IndexableBuilder<T extends IndexableBuilder<T>> {
    protected final Map<String, Object> properties = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected T put(String key, Object value) {
        properties.put(key, value);
        return (T) this;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        return put("url", url);
    }

    public T setImage(String url) {
        return put("image", url);
    }

    public T setDescription(String description) {
        return put("description", description);
    }

    public Indexable build() {
        return new Indexable(new HashMap<>(properties));
    }
}
