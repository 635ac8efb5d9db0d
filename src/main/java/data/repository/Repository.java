package data.repository;

import com.parse.ParseConfig;
import com.parse.ParseQuery;

import data.model.Group;
import data.model.Product;
import data.model.Sticker;

import java.util.List;

import rx.Observable;

/**
 * Reads the app's data from the Parse backend. Each query runs when the returned Observable is
 * subscribed, on the scheduler the caller subscribes on.
 */
public class Repository {
    private static final String PARENT = "parent";
    private static final String GROUP = "group";
    private static final String IMPRINT = "imprint";

    /**
     * Returns the groups below the given parent, or the top-level groups (no parent) for null.
     */
    public Observable<List<Group>> getStickerGroups(Group parent) {
        return Observable.fromCallable(() -> {
            ParseQuery<Group> query = ParseQuery.getQuery(Group.class);
            if (parent == null) {
                query.whereDoesNotExist(PARENT);
            } else {
                query.whereEqualTo(PARENT, parent);
            }
            // Sub-group pages take their title and banner from the parent.
            query.include(PARENT);
            return query.find();
        });
    }

    public Observable<List<Sticker>> getStickers(Group group) {
        return Observable.fromCallable(() -> {
            ParseQuery<Sticker> query = ParseQuery.getQuery(Sticker.class);
            query.whereEqualTo(GROUP, group);
            // Names, purchase state and discount are read from the sticker's group.
            query.include(GROUP);
            return query.find();
        });
    }

    public Observable<List<Product>> getAllProducts() {
        return Observable.fromCallable(() -> ParseQuery.getQuery(Product.class).find());
    }

    public Observable<String> getImprint() {
        return Observable.fromCallable(() -> ParseConfig.get().getString(IMPRINT));
    }
}
