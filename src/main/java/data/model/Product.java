/*
 * Gives typed access to a Parse object of class Product. The price is read as a number and turned
 * into display text by the converter utility.
 */
package data.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

import util.ConverterUtil;

@ParseClassName("Product")
public class Product extends ParseObject {
    private static final String PRICE = "price";
    private static final String URL = "url";
    private static final String SUBTITLE = "subtitle";
    private static final String IMAGE = "image";
    private static final String TITLE = "title";

    public String getPrice() {
        return ConverterUtil.convertToPrice(getNumber(PRICE));
    }

    public String getUrl() {
        return getString(URL);
    }

    public String getSubtitle() {
        return getString(SUBTITLE);
    }

    public String getTitle() {
        return getString(TITLE);
    }

    /**
     * Null when no image file is stored, otherwise the file's URL.
     */
    public String getImageUrl() {
        ParseFile image = getParseFile(IMAGE);

        return image != null ? image.getUrl() : null;
    }
}
