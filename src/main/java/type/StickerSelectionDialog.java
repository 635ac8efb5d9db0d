/*
 * Shows a dialog that embeds a StickerSelectionFragment in a child container and passes each
 * chosen sticker on to an OnStickerSelectedListener. The listener comes from newInstance or, when
 * the system recreates the dialog without it, from the parent fragment in onAttach. onCreateView
 * binds the header views, wires back and cancel to onClick and then adds the fragment. The
 * fragment's page callbacks keep the title and back button in step with the page it shows, and the
 * back button asks the fragment to remove its top page.
 */
package type;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.R;

import data.model.Sticker;

import presentation.page.stickerselection.StickerSelectionFragment;

/**
 * A dialog for displaying stickers.
 * It also has the functionality to
 * listen for the sticker selection.
 *
 */
public class StickerSelectionDialog extends DialogFragment implements StickerSelectionFragment.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Set by newInstance, or filled from the parent fragment in onAttach if still null.
     */
    private OnStickerSelectedListener onStickerSelectedListener;

    private StickerSelectionFragment selectionFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private TextView titleView;
    private View backView, cancelView;

    public static StickerSelectionDialog newInstance(@NonNull OnStickerSelectedListener onStickerSelectedListener) {
        StickerSelectionDialog dialogFragment = new StickerSelectionDialog();
        dialogFragment.onStickerSelectedListener = onStickerSelectedListener;
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The page callbacks write to titleView and backView, so these are bound before
        // setStickerSelectionFragment adds the fragment that calls them.
        View rootView = inflater.inflate(R.layout.dialog_sticker_selection, null);

        titleView = rootView.findViewById(R.id.dialog_sticker_selection_title);
        backView = rootView.findViewById(R.id.dialog_sticker_selection_back);
        backView.setOnClickListener(this);
        cancelView = rootView.findViewById(R.id.dialog_sticker_selection_cancel);
        cancelView.setOnClickListener(this);

        setStickerSelectionFragment();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle must run before the dialog is created; the layout's own
        // title view replaces the framework title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    /**
     * Initialise sticker selection.
     */
    private void setStickerSelectionFragment() {
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();

        // The fragment reports selections and page changes back to this dialog through the
        // listener set below.
        selectionFragment = StickerSelectionFragment.newInstance(true);
        selectionFragment.setSpanCount(2);
        selectionFragment.setOnItemSelectedListener(this);

        // The child fragment manager scopes the fragment and its back stack entry to this dialog;
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may then be lost on restore.
        transaction.replace(R.id.dialog_sticker_selection_content_frame, selectionFragment, "dialog_sticker_selection");
        transaction.addToBackStack("dialog_sticker_selection");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Cancelling does nothing extra here, and the listener is not notified.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Recreated by the system without newInstance: the fragment that showed it listens.
        if (onStickerSelectedListener == null) {
            // Precondition: the parent fragment implements OnStickerSelectedListener, otherwise
            // this cast throws ClassCastException.
            onStickerSelectedListener = (OnStickerSelectedListener) getParentFragment();
        }
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // Only forwards the sticker; the dialog does not dismiss itself after a selection.
        onStickerSelectedListener.onStickerSelected(sticker);
    }

    @Override
    public void onPageAdded(String stickerCategory) {
        // A category page was opened, so its name becomes the title and back becomes available.
        titleView.setText(stickerCategory);
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageRemoved(String stickerCategory) {
        // A null category means the first page is showing again: the title falls back to
        // menu_sticker and back is hidden. For example, onPageRemoved(null) gives the menu_sticker
        // title and a GONE back view.
        titleView.setText(stickerCategory != null ? stickerCategory : getString(R.string.menu_sticker));
        backView.setVisibility(stickerCategory != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sticker_selection_back:
                // Back removes the fragment's current pager page; cancel closes the whole dialog.
                selectionFragment.removeViewFromPager();
                break;
            case R.id.dialog_sticker_selection_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by whoever opens the dialog; after recreation the parent fragment must implement
     * it.
     */
    public interface OnStickerSelectedListener {
        void onStickerSelected(Sticker sticker);
    }

}
