/*
 * Loads images with Glide into views or callbacks and plays the splash animation. It can also save
 * a bitmap as a PNG on a white background and return a FileProvider URI for it, and scale bitmaps
 * down to fit the display. The display size is read once, when the class loads, and caps
 * getScaledBitmap.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import type.Callback;

public class ImageUtil {

    /**
     * Read once at class initialisation; later display changes are not reflected.
     */
    protected static final int MAX_IMAGE_WIDTH = Utils.getDisplayWidth();
    protected static final int MAX_IMAGE_HEIGHT = Utils.getDisplayHeight();
    /**
     * getUriForFile throws IllegalArgumentException unless a provider with this authority is
     * declared.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "apprime.de.eyelove.fileprovider";

    public static void setImage(final Context context, final ImageView to, final String src) {
        // With a null view or source nothing is loaded. A half-size thumbnail shows first, and
        // both source and transformed images are disk cached.
        if (to != null && src != null) {
            Glide.with(context).load(src)
                    .thumbnail(0.5F)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(to);
        }
    }

    public static void getBitmap(final Context context, final String src, Callback<Bitmap> callback) {
        Glide.with(context)
                .load(src)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Only success is handled, so the callback is never called if the load
                        // fails.
                        callback.onResult(resource);
                    }

                });
    }

    public static void setGIF(Context context, ImageView imageView) {
        // The animation is a local raw resource, so it skips the disk cache; the 100 ms cross-fade
        // replaces the longer default.
        Glide.with(context)
                .load(R.raw.splash_anim)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .crossFade(100) //Default is 300
                .into(new GlideDrawableImageViewTarget(imageView));
    }

    public static Uri getImageUri(Activity activity, Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random characters between this prefix and the suffix, so two saves
        // within the same second still get different files.
        String imageFileName = "IMG_" + timeStamp + "_";
        // getExternalFilesDir can return null when external storage is unavailable; createTempFile
        // then falls back to the system temp directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            File image = File.createTempFile(imageFileName, /* prefix */
                    ".png", /* suffix */
                    storageDir /* directory */
            );
            // PNG keeps transparency, so the bitmap is drawn onto a white canvas first and
            // transparent areas come out white.
            Bitmap whiteBackground = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(whiteBackground);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);


            try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                // PNG is lossless, so the quality value 90 has no effect.
                whiteBackground.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            }

            LogUtil.v("File Saved::--->" + image.getAbsolutePath());
            // Returns a content URI for the file; any IOException above leads to the null below.
            return FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, image);

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.v("File Saving FAILED");
        }

        return null;
    }

    /**
     * Scales the bitmap down towards the display size, keeping its aspect ratio.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap) {
        double width = bitmap.getWidth();
        double height = bitmap.getHeight();

        // Scaling happens only when either side exceeds the display; the height check keeps the
        // divisions away from an empty bitmap.
        if ((height > ImageUtil.MAX_IMAGE_HEIGHT || width > ImageUtil.MAX_IMAGE_WIDTH) && height > 0) {
            // The larger ratio wins so both sides fit. For example, a 2160x1920 bitmap on a
            // 1080x1920 display gives max(2.0, 1.0) = 2, so the result is 1080x960; the sizes are
            // truncated to int, and filter=false uses plain sampling.
            double scale = Math.max(width / ImageUtil.MAX_IMAGE_WIDTH, height / ImageUtil.MAX_IMAGE_HEIGHT);
            int newWidth = (int) (width / scale);
            int newHeight = (int) (height / scale);
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        }
        return bitmap;
    }

}
