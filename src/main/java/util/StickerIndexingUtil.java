/*
 * Publishes a sticker pack and its stickers to Firebase App Indexing, remembers installed packs in
 * AppPreferences, and can remove everything indexed. setStickers stores the list and pack name in
 * static fields that the private builders read, so they work only after setStickers sets them, and
 * concurrent calls overwrite each other. The pack name and image come from the first sticker's
 * group. All stickers and the pack go into one update call, whose result reaches the given
 * listeners.
 */
package util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.AppPreferences;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.appindexing.builders.StickerBuilder;

import data.model.Sticker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerIndexingUtil {
    private static final String TAG = "AppIndexingUtil";
    private static final String STICKER_URL_PATTERN = "myemoji://sticker/%s";
    private static final String STICKER_PACK_URL_PATTERN = "myemoji://sticker/pack/%s";
    /**
     * Set by setStickers and read by every private builder method.
     */
    private static List<Sticker> stickerList;
    private static String stickerPackName;

    public static final String FAILED_TO_INSTALL_STICKERS = "Failed to install stickers";

    public static void setStickers(Context context, List<Sticker> stickerList, FirebaseAppIndex firebaseAppIndex,
                                   OnSuccessListener successListener, OnFailureListener failureListener) {

        // The list must be non-empty, otherwise get(0) throws IndexOutOfBoundsException.
        stickerPackName = stickerList.get(0).getGroup().getName();
        StickerIndexingUtil.stickerList = stickerList;
        try {
            List<Indexable> stickers = getIndexableStickers(context);
            Indexable stickerPack = getIndexableStickerPack(context);
            // The stickers are copied into a new list so the pack can be appended; update takes
            // them as one array.
            List<Indexable> list = new ArrayList<>(stickers);
            list.add(stickerPack);
            Task<Void> task = firebaseAppIndex.update(list.toArray(new Indexable[0]));
            task.addOnSuccessListener(successListener);
            task.addOnFailureListener(failureListener);
        } catch (IOException e) {
            Log.e(TAG, "Unable to set stickers", e);
            Toast.makeText(context, FAILED_TO_INSTALL_STICKERS, Toast.LENGTH_SHORT).show();
        }
    }

    private static List<Indexable> getIndexableStickers(Context context) throws IOException {
        List<Indexable> result = new ArrayList<>();
        List<StickerBuilder> builders = getStickerBuilders(context);
        for (StickerBuilder builder : builders) {
            // Sets again the same pack link that getStickerBuilders already applied, using the
            // same name.
            builder.setIsPartOf(Indexables
                    .stickerPackBuilder()
                    .setName(stickerPackName));
            result.add(builder.build());
        }
        return result;
    }

    /**
     * Ensure the stickers directory exists and return a list of StickerBuilders
     *
     * @param context Context whose files directory holds the stickers directory
     * @return List of StickerBuilders for additional building work
     * @throws IOException unable to create the stickers directory
     */
    private static List<StickerBuilder> getStickerBuilders(Context context) throws IOException {
        List<StickerBuilder> stickers = new ArrayList<>();
        // The directory under the app's internal files dir is created if missing, and creation
        // failure throws IOException; nothing in this class writes into it.
        File stickersDir = new File(context.getFilesDir(), "stickers");
        if (!stickersDir.exists()) {
            if (!stickersDir.mkdirs()) {
                throw new IOException("Stickers directory does not exist");
            }
        }

        for (int i = 0; i < stickerList.size(); i++) {
            // The sticker's name serves as both its indexed name and its URL part, and the image
            // is its preview image.
            String stickerFilename = getStickerFilename(i);
            stickers.add(Indexables.stickerBuilder()
                    .setName(stickerFilename)
                    .setUrl(String.format(StickerIndexingUtil.STICKER_URL_PATTERN, stickerFilename))
                    .setImage(stickerList.get(i).getPreviewImg())
                    .setDescription("content description")
                    .setIsPartOf(Indexables.stickerPackBuilder()
                            .setName(stickerPackName))
            );
        }
        return stickers;
    }

    private static Indexable getIndexableStickerPack(Context context) throws IOException {
        // Builds a second, separate set of sticker builders for the pack, so the directory check
        // and builder loop run twice per setStickers.
        List<StickerBuilder> stickerBuilders = getStickerBuilders(context);
        File stickersDir = new File(context.getFilesDir(), "stickers");
        if (!stickersDir.exists()) {
            if (!stickersDir.mkdirs()) {
                throw new IOException("Stickers directory does not exist");
            }
        }

        // The pack image comes from the first sticker's group, matching how the pack name is
        // chosen.
        String featureImage = stickerList.get(0).getGroup().getImage();
        return Indexables.stickerPackBuilder()
                .setName(stickerPackName)
                .setUrl(String.format(STICKER_PACK_URL_PATTERN, stickerPackName))
                .setImage(featureImage)
                .setHasSticker(stickerBuilders.toArray(new StickerBuilder[stickerBuilders.size()]))
                .setDescription("content description")
                .build();
    }

    /**
     * Returns the name of the sticker at the specified position.
     */
    private static String getStickerFilename(int position) {
        // position must be a valid index into stickerList.
        return stickerList.get(position).getName();
    }

    public static void removeAllStickersFromKeyboard() {
        // Removes every item this app has indexed, not just one pack; the installed flags in
        // AppPreferences stay as they are.
        FirebaseAppIndex.getInstance().removeAll();
    }

    public static Boolean isStickerPackInstalled(String stickerPackName) {
        // The installed state is a preference flag keyed by pack name; setStickers does not set
        // it, so callers mark it with setStickerPackInstalled.
        return AppPreferences.getBoolean(stickerPackName);
    }

    public static void setStickerPackInstalled(String stickerPackName) {
        AppPreferences.setBoolean(stickerPackName, true);
    }
}
