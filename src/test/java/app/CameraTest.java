/*
 * Drives the camera page end to end. A photo or gallery picture becomes the background, turned
 * upright and scaled. Stickers come from the selection dialog. The result is shared as a file, and
 * a reset clears everything. The tests also cover the sticker limit and a selection dialog that
 * survives recreation.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import presentation.page.camera.CameraFragment;
import presentation.page.dashboard.DashboardActivity;

import util.Utils;

public class CameraTest extends Host {

    @Test
    public void photoGetsStickersFromTheDialogIsSharedAndReset() throws Exception {
        // Only the smileys pack is owned, so the Smileys group can be used while other packs count
        // as not bought.
        BillingClient.setOwnedItemsForTest("sticker_pack_smileys");
        DashboardActivity activity = camera();
        activity.findViewById(R.id.camera_btn).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's last segment is the temp file's name, so the test writes the photo where the
        // camera app would.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The photo is 200 wide and 100 tall, with a 90 degree EXIF rotation, so upright it is 100
        // wide and 200 tall.
        writeJpeg(photo, 200, 100, ExifInterface.ORIENTATION_ROTATE_90);
        // The data intent is null because the camera path reads the file it created and not the
        // result intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap background = background(activity);
        assertEquals("turned upright", 100, background.getWidth());
        assertEquals(200, background.getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_button_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_bar_reset).getVisibility());

        activity.findViewById(R.id.add_sticker_btn).performClick();
        settle();
        // The selection dialog is a child fragment of the camera page, found by its tag.
        Dialog dialog = ((DialogFragment) activity.currentFragment.getChildFragmentManager().findFragmentByTag("dialog_sticker_selection")).getDialog();
        View selection = dialog.getWindow().getDecorView();
        tapItem(selection, "Animals");
        waitUntil("the free sub-groups", () -> find(selection, "Birds") != null);
        // Cats has stickers but its pack is not owned, so it must not appear among the sub-groups.
        assertNull("has stickers, not bought", find(selection, "Cats"));
        dialog.findViewById(R.id.dialog_sticker_selection_back).performClick();
        // The dialog's back button returns to the top level, whose title is the sticker menu's.
        assertEquals(string(R.string.menu_sticker), find(selection, view -> view.getId() == R.id.dialog_sticker_selection_title).getText().toString());
        tapItem(selection, "Smileys");
        tapItem(selection, "Happy");
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        waitUntil("the sticker on the photo", () -> stickers.getStickerCount() == 1);
        // Choosing a sticker places it on the photo and closes the dialog.
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.share_btn).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("apprime.de.eyelove.fileprovider", shared.getAuthority());
        // The shared Uri must name a non-empty image file in the same Pictures dir that the
        // fragment writes to.
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), shared.getLastPathSegment()).length() > 0);

        activity.findViewById(R.id.action_bar_reset).performClick();
        assertEquals(0, stickers.getStickerCount());
        // After the reset there is no background bitmap, and the green buttons replace the red
        // ones.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sticker_background_image)).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.green_button_layout).getVisibility());
    }

    @Test
    public void largeGalleryPictureIsScaledToTheDisplayAndStickersStopAt300() throws Exception {
        DashboardActivity activity = camera();
        activity.findViewById(R.id.gallery_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(activity.getCacheDir(), "picture.jpg");
        // The picture is four display widths wide and two heights tall. Scaling keeps the 2:1
        // ratio per display unit, so a factor of 4 makes it one width by half a height.
        writeJpeg(picture, Utils.getDisplayWidth() * 4, Utils.getDisplayHeight() * 2, ExifInterface.ORIENTATION_NORMAL);
        // A file Uri stands in for the gallery entry. The fragment copies its stream into a new
        // file before decoding it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap scaled = background(activity);
        assertEquals("the wider side fits", Utils.getDisplayWidth(), scaled.getWidth());
        assertEquals(Utils.getDisplayHeight() / 2, scaled.getHeight());

        CameraFragment camera = (CameraFragment) activity.currentFragment;
        // Adding 300 stickers reaches the limit, so the next add shows a toast instead of the
        // dialog.
        for (int i = 0; i < 300; i++) {
            camera.addSticker(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }
        activity.findViewById(R.id.add_sticker_btn).performClick();
        assertEquals(string(R.string.max_sticker_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedStickerDialogStillAddsTheSelectedSticker() {
        BillingClient.setOwnedItemsForTest("sticker_pack_smileys");
        ActivityController<DashboardActivity> controller = started();
        ((CameraFragment) camera(controller.get()).currentFragment).showStickerSelectionDialog();
        settle();
        // The recreated activity restores the camera page by its tag, with the dialog still a
        // child of it.
        Fragment camera = recreate(controller).getSupportFragmentManager().findFragmentByTag("camera");
        DialogFragment dialog = (DialogFragment) camera.getChildFragmentManager().findFragmentByTag("dialog_sticker_selection");
        // Restoration must not stack a second selection fragment inside the dialog.
        assertEquals("one selection", 1, dialog.getChildFragmentManager().getFragments().size());
        View selection = dialog.getDialog().getWindow().getDecorView();
        tapItem(selection, "Smileys");
        tapItem(selection, "Happy");
        StickerView stickers = camera.getView().findViewById(R.id.sticker_view);
        waitUntil("the sticker", () -> stickers.getStickerCount() == 1);
    }

    /**
     * Opens the camera page of a freshly started dashboard.
     */
    private static DashboardActivity camera() {
        return camera(dashboard());
    }

    /**
     * Switches the bottom navigation to the camera page and lets the transaction run.
     */
    private static DashboardActivity camera(DashboardActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_camera);
        settle();
        return activity;
    }

    /**
     * settle first, so the decoding and delivery posted to the main thread finish before the image
     * view is read.
     */
    private static Bitmap background(DashboardActivity activity) {
        settle();
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sticker_background_image)).getDrawable()).getBitmap();
    }

    /**
     * Writes a solid blue JPEG of the given size, then adds the EXIF orientation tag separately.
     * compress writes no EXIF, so the tag has to be added afterwards.
     */
    private static void writeJpeg(File file, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }
}
