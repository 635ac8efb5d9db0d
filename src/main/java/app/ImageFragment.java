/*
 * Takes a picture from the camera or the gallery, or saves a bitmap as a PNG, using temporary
 * files in the app's external Pictures dir that are shared through the FileProvider. A start
 * method stores the callback, and for the camera also the target file, in fields that
 * onActivityResult reads later. That means only the last started request is answered.
 * onActivityResult makes sure a file holds the picture, decodes it, turns it upright by its EXIF
 * orientation, scales it and hands the result to the callback. Failures are only logged, and the
 * callback is not called.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import type.Callback;

import util.ExifUtil;
import util.ImageUtil;
import util.LogUtil;

/**
 * A fragment that takes pictures from the camera or the gallery and saves images as files in the
 * app's external Pictures dir, shared through the FileProvider.
 */
public class ImageFragment extends Fragment {
    /**
     * Request codes that let onActivityResult ignore the results of any other activity started
     * from this fragment.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /**
     * Replaced on every start, so a result always goes to the caller of the most recent request.
     */
    private Callback<Bitmap> pictureCallback;
    private File pictureFile;

    public void takePhotoFromCamera(Callback<Bitmap> callback) {
        pictureCallback = callback;
        try {
            // The file must exist before the camera starts, because the camera writes the photo
            // straight into it. createTempFile puts a unique number between prefix and suffix, for
            // example IMG_482913.jpg.
            pictureFile = createImageFile(".jpg");
        } catch (IOException e) {
            LogUtil.v("Could not create the picture file");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(pictureFile));
        // Without write permission on the content Uri, the camera app could not fill the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void choosePhotoFromGallery(Callback<Bitmap> callback) {
        pictureCallback = callback;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request, or one this fragment did not start, leaves the callback uncalled.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        try {
            // A gallery picture is copied to a file first: its EXIF orientation is read from a path.
            if (requestCode == REQUEST_GALLERY) {
                // The camera path already has pictureFile from takePhotoFromCamera, so only a
                // gallery result needs a new file.
                pictureFile = createImageFile(".jpg");
                try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(pictureFile)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // writes only the n bytes actually read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            String path = pictureFile.getAbsolutePath();
            // decodeFile returns null for data it cannot decode, and then nothing is delivered.
            Bitmap picture = BitmapFactory.decodeFile(path);
            if (picture != null) {
                // The picture is rotated before scaling, so the scaling sees the upright width and
                // height.
                pictureCallback.onResult(ImageUtil.getScaledBitmap(ExifUtil.rotateImageIfRequired(picture, path)));
            }
        } catch (IOException e) {
            LogUtil.v("Could not read the picture");
        }
    }

    /**
     * Saves the bitmap as a PNG file and hands the listener its path and FileProvider Uri.
     */
    public void saveImage(Bitmap bitmap, OnImageSavedListener listener) {
        try {
            File image = createImageFile(".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            listener.onImageSaved(image.getAbsolutePath(), getUri(image));
        } catch (IOException e) {
            LogUtil.v("File Saving FAILED");
        }
    }

    private File createImageFile(String suffix) throws IOException {
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Files go to app-specific external storage, which the FileProvider authority used by
        // getUri must cover.
        return File.createTempFile("IMG_", suffix, storageDir);
    }

    private Uri getUri(File file) {
        return FileProvider.getUriForFile(getContext(), ImageUtil.FILE_PROVIDER_AUTHORITY, file);
    }

    public interface OnImageSavedListener {
        void onImageSaved(String path, Uri uri);
    }
}
