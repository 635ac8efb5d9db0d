/*
 * Lets the user take or pick a photo, place stickers on it and share the result. A chosen picture
 * becomes the background of a StickerView. The screen then switches from the green picker buttons
 * to the red editing buttons and shows the reset button in the activity's action bar. Stickers are
 * chosen in a StickerSelectionDialog, whose callback loads the sticker's original image as a
 * bitmap and adds it to the view. Sharing renders the view to a bitmap, saves it and opens a send
 * chooser with the saved image's URI.
 */
package presentation.page.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ImageFragment;
import app.R;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import presentation.page.dashboard.DashboardActivity;

import type.StickerSelectionDialog;

import util.ImageUtil;

/**
 * Acts as its own click listener, sticker-selection listener and sticker-operation listener; the
 * sticker-operation callbacks do nothing.
 */
public class CameraFragment extends ImageFragment implements View.OnClickListener, StickerSelectionDialog.OnStickerSelectedListener, StickerView.OnStickerOperationListener {
    private Button cameraBtn;
    private Button galleryBtn;
    private Button addStickerBtn;
    private Button shareBtn;
    private ViewGroup greenButtonsContainer;
    private ViewGroup redButtonsContainer;
    private TextView descriptionTxt;
    private ImageView previewImg;
    private View previewImageContainer;

    /**
     * Inflated layout; initViews looks up its children from it, so it must be set before initViews
     * runs.
     */
    private View rootView;
    /**
     * Reset button from the activity's custom action bar, not from this fragment's layout.
     */
    private View reset;
    private StickerView stickerView;
    private ImageView stickerBgImage;

    /**
     * Kept so later clicks reuse one dialog; it is null again after the fragment is recreated,
     * which onStickerSelected handles.
     */
    private StickerSelectionDialog selectionDialog;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // While hidden, the shared reset button is hidden. When shown again, it reappears only if
        // the red editing buttons are visible, meaning a picture is loaded.
        if (hidden) {
            showReset(false);
        } else {
            showReset(redButtonsContainer.getVisibility() == View.VISIBLE);
        }
    }

    private void initViews() {
        descriptionTxt = rootView.findViewById(R.id.description_txt);
        previewImageContainer = rootView.findViewById(R.id.preview_image_container);
        previewImg = rootView.findViewById(R.id.preview_img);
        cameraBtn = rootView.findViewById(R.id.camera_btn);
        galleryBtn = rootView.findViewById(R.id.gallery_btn);
        addStickerBtn = rootView.findViewById(R.id.add_sticker_btn);
        shareBtn = rootView.findViewById(R.id.share_btn);
        greenButtonsContainer = rootView.findViewById(R.id.green_button_layout);
        redButtonsContainer = rootView.findViewById(R.id.red_button_layout);
        // Casts the host to DashboardActivity, so this fragment works only inside that activity
        // with its custom action bar already set.
        reset = ((DashboardActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.action_bar_reset);

        stickerView = rootView.findViewById(R.id.sticker_view);
        stickerView.setConstrained(true);

        // The background image is found under the sticker view, not directly under the root
        // layout.
        stickerBgImage = stickerView.findViewById(R.id.sticker_background_image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on each resume; setting them again just replaces the same listener.
        cameraBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        reset.setOnClickListener(this);
        addStickerBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        stickerView.setOnStickerOperationListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_btn:
                // The photo arrives through a callback from ImageFragment and becomes the sticker
                // background.
                takePhotoFromCamera(picture -> {
                    setStickerBackgroundImage(picture);
                });
                break;
            case R.id.gallery_btn:
                choosePhotoFromGallery(picture -> {
                    setStickerBackgroundImage(picture);
                });
                break;
            case R.id.action_bar_reset:
                reset();
                break;
            case R.id.add_sticker_btn:
                // At most 300 stickers; once the view holds 300, a toast is shown instead of the
                // dialog.
                if (stickerView.getStickerCount() < 300) {
                    showStickerSelectionDialog();
                } else {
                    Toast.makeText(getContext(), R.string.max_sticker_count, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_btn:
                shareImage();
                break;
            default:
                break;
        }
    }

    private void setStickerBackgroundImage(Bitmap picture) {
        stickerBgImage.setImageBitmap(picture);
        // Sizes the StickerView to the background image's layout width and height so the sticker
        // area matches the picture.
        stickerView.setLayoutParams(new RelativeLayout.LayoutParams(stickerBgImage.getLayoutParams().width, stickerBgImage.getLayoutParams().height));
        previewImageContainer.setVisibility(View.GONE);
        greenButtonsContainer.setVisibility(View.GONE);
        redButtonsContainer.setVisibility(View.VISIBLE);
        showReset(true);
    }

    /**
     * Undoes setStickerBackgroundImage and also removes every placed sticker.
     */
    private void reset() {
        stickerBgImage.setImageBitmap(null);
        previewImageContainer.setVisibility(View.VISIBLE);
        greenButtonsContainer.setVisibility(View.VISIBLE);
        redButtonsContainer.setVisibility(View.GONE);
        stickerView.removeAllStickers();
        showReset(false);
    }

    private void showReset(Boolean show) {
        ((DashboardActivity) getActivity()).showReset(show);
    }

    private void shareImage() {
        // The sticker view is locked while the image is saved and unlocked in the save callback,
        // after the chooser has been started.
        stickerView.setLocked(true);
        // The save callback gives a path and a URI; only the URI is used, as the stream of an
        // ACTION_SEND intent for any image type.
        saveImage(stickerView.createBitmap(), (path, uri) -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));

            stickerView.setLocked(false);
        });
    }

    /**
     * Wraps the bitmap with getSticker and places the resulting sticker on the view.
     */
    public void addSticker(Bitmap sticker) {
        Sticker drawableSticker = getSticker(sticker);
        stickerView.addSticker(drawableSticker);
    }

    /**
     * Required by the sticker-operation listener; none of these callbacks acts on sticker events.
     */
    @Override
    public void onStickerAdded(Sticker sticker) {

    }

    @Override
    public void onStickerClicked(Sticker sticker) {

    }

    @Override
    public void onStickerDeleted(Sticker sticker) {

    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {

    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {

    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {

    }

    public void showStickerSelectionDialog() {
        // Creates the dialog once and reuses it afterwards; the tag lets it be found again after
        // the screen is recreated.
        if (selectionDialog == null) {
            selectionDialog = StickerSelectionDialog.newInstance(this);
        }

        selectionDialog.show(getChildFragmentManager(), "dialog_sticker_selection");
    }

    public Sticker getSticker(Bitmap sticker) {
        // Builds the drawable with the fragment's resources, so the bitmap drawable uses the
        // screen's density.
        return new DrawableSticker(new BitmapDrawable(getResources(), sticker));
    }

    @Override
    public void onStickerSelected(data.model.Sticker sticker) {
        // Loads the original image, not the preview; the sticker is added only when the bitmap
        // callback runs.
        ImageUtil.getBitmap(getContext(), sticker.getOriginalImg(), image -> {
            addSticker(image);
        });
        if (selectionDialog == null) {
            // Recreated with the screen: the restored dialog is found by its tag.
            selectionDialog = (StickerSelectionDialog) getChildFragmentManager().findFragmentByTag("dialog_sticker_selection");
        }
        // The dialog is closed right after the image load is requested, not after it finishes.
        selectionDialog.dismiss();
    }
}
