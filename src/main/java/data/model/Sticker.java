/*
 * Gives typed access to a Parse object of class Sticker: a name, its owning Group, and two image
 * files, a preview and an original, each returned as a URL.
 */
package data.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("Sticker")
public class Sticker extends ParseObject {
    private static final String NAME = "name";
    private static final String GROUP = "group";
    private static final String PREVIEW_IMG = "stickerPreview";
    private static final String ORIGINAL_IMG = "stickerOriginal";

    public String getName() {
        return getString(NAME);
    }

    /**
     * Cast to Group, so the group field must hold a Group object.
     */
    public Group getGroup() {
        return (Group) get(GROUP);
    }

    public String getPreviewImg() {
        ParseFile image = getParseFile(PREVIEW_IMG);

        // Null when no preview file is stored.
        return image != null ? image.getUrl() : null;
    }

    public String getOriginalImg() {
        ParseFile image = getParseFile(ORIGINAL_IMG);

        return image != null ? image.getUrl() : null;
    }
}
