/*
 * Gives typed access to a Parse object of class Group: its name, parent group, store id, image and
 * banner files as URLs, sticker and hidden flags, and discount data. Whether a group is purchased
 * is not read from the object; the billing utility is asked using the group's store id.
 */
package data.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

import util.GooglePlayBillingUtil;

@ParseClassName("Group")
public class Group extends ParseObject {
    private static final String NAME = "name";
    private static final String PARENT = "parent";
    private static final String PLAYSTORE = "googleShopId";
    private static final String IMAGE = "image";
    private static final String HAS_STICKERS = "hasStickers";
    private static final String HIDDEN = "hidden";
    private static final String BANNER = "banner";
    private static final String DISCOUNT_CODE = "discountCode";
    private static final String SHOP_URL = "shopUrl";
    private static final String DISCOUNT_ENABLED = "discountEnabled";

    public String getName() {
        return getString(NAME);
    }

    /**
     * The stored parent is cast straight to Group, so the parent field must hold a Group object.
     */
    public Group getParentGroup() {
        return (Group) get(PARENT);
    }

    public String getPlaystoreId() {
        return getString(PLAYSTORE);
    }

    /**
     * Returns the file's URL, or null when no image file is set, so callers must handle null.
     */
    public String getImage() {
        ParseFile image = getParseFile(IMAGE);

        return image != null ? image.getUrl() : null;
    }

    public Boolean hasStickers() {
        return getBoolean(HAS_STICKERS);
    }

    public Boolean isHidden() {
        return getBoolean(HIDDEN);
    }

    /**
     * Purchase state comes from the billing utility, looked up by the value of the googleShopId
     * field.
     */
    public Boolean isPurchased() {
        return GooglePlayBillingUtil.itemPurchased(getPlaystoreId());
    }

    public String getBanner() {
        ParseFile banner = getParseFile(BANNER);

        return banner != null ? banner.getUrl() : null;
    }

    public String getDiscountCode() {
        return getString(DISCOUNT_CODE);
    }

    public String getShopUrl() {
        return getString(SHOP_URL);
    }

    public Boolean isDiscountEnabled() {
        return getBoolean(DISCOUNT_ENABLED);
    }
}
