/*
 * Hosts a sticker selection screen inside the dashboard activity and keeps the activity's custom
 * action bar title and back button in step with the pages it opens. When the view is created, the
 * fragment finds the back view, replaces the activity's content frame with a
 * StickerSelectionFragment that reports back to it, and then creates the presenter. The presenter
 * is attached on start, detached on stop, and set as the back view's click listener on resume.
 * Page added and removed callbacks store the title and toggle the back button. Back presses then
 * either remove a pager view or quit the app, depending on whether that button is visible.
 */
package presentation.page.sticker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.R;

import data.model.Sticker;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.stickerselection.StickerSelectionFragment;

import util.ConnectionUtil;
import util.DialogUtil;

public class StickerFragment extends Fragment implements StickerView, StickerSelectionFragment.OnItemSelectedListener {

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    private View rootView;
    private View actionBarBack;

    private StickerSelectionFragment selectionFragment;
    private StickerPresenter presenter;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Last title passed to setActionBarTitle; null stands for no page title and hides the back
     * button in onHiddenChanged and onPageRemoved.
     */
    private String actionBarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker, container, false);
        initViews();
        setStickerSelectionFragment();
        // Created here and first used in onStart, so onStart relies on onCreateView having run
        // before it.
        presenter = new StickerPresenter();
        return rootView;
    }

    private void initViews() {
        // Requires the host to be DashboardActivity with a custom action bar view holding
        // action_bar_back; any other host fails with a cast or null pointer exception.
        actionBarBack = ((DashboardActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back);
    }

    private void setStickerSelectionFragment() {
        manager = getActivity().getSupportFragmentManager();
        transaction = manager.beginTransaction();

        selectionFragment = StickerSelectionFragment.newInstance(false);
        selectionFragment.setOnItemSelectedListener(this);

        // Uses the activity's fragment manager, so the selection fragment sits in the activity's
        // content_frame under the tag "sticker_selection", replacing one restored with the activity.
        transaction.replace(R.id.content_frame, selectionFragment, "sticker_selection");
        transaction.addToBackStack("sticker_selection");
        // Commits even if the activity has already saved its state, accepting that this change can
        // be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the back button appears only if a title was stored; when hidden, it is
        // hidden and the activity title is cleared with null.
        showActionBarBackButton(!hidden && actionBarTitle != null);
        ((DashboardActivity) getActivity()).setActionBarTitle(hidden ? null : actionBarTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks on the back view reach the presenter, which must implement View.OnClickListener,
        // only from resume onward.
        actionBarBack.setOnClickListener(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void backPressed() {
        // The back view's visibility acts as the navigation state: visible removes a pager view,
        // hidden quits the app.
        if (actionBarBack.getVisibility() == View.VISIBLE) {
            removeViewFromPager();
        } else {
            ((DashboardActivity) getActivity()).quitApp();
        }
    }

    @Override
    public void removeViewFromPager() {
        selectionFragment.removeViewFromPager();
    }

    private void showActionBarBackButton(Boolean show) {
        ((DashboardActivity) getActivity()).showBack(show);
    }

    @Override
    public void setActionBarTitle(String title) {
        ((DashboardActivity) getActivity()).setActionBarTitle(title);
        // Stored after updating the activity so that onHiddenChanged can restore it when this
        // fragment is shown again.
        actionBarTitle = title;
    }

    @Override
    public void showError(Throwable error) {
        ConnectionUtil.showConnectionError(getContext(), error, null, null);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String loadingMsg) {
        DialogUtil.showProgressDialog(getContext(), loadingMsg);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // The sticker and its group must be non-null; only stickers from a purchased group become
        // pager views, others open the sharing dialog.
        if (sticker.getGroup().isPurchased()) {
            selectionFragment.addSelectedStickerViewToPager(sticker);
        } else {
            DialogUtil.showStickerSharingDialog(getContext());
        }
    }

    @Override
    public void onPageAdded(String title) {
        setActionBarTitle(title);
        // Adding a page always shows the back button, whatever the title is.
        showActionBarBackButton(true);
    }

    @Override
    public void onPageRemoved(String title) {
        setActionBarTitle(title);
        // A null title hides the back button, so the next backPressed call quits the app instead
        // of removing a view.
        showActionBarBackButton(actionBarTitle != null);
    }
}
