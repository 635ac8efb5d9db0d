/*
 * Hosts the main screen. A bottom navigation switches between sticker, shop and camera fragments,
 * and a custom action bar offers title, back and reset controls that fragments set through the
 * public methods. Each fragment is added once under a tag and on the back stack, then only hidden
 * and shown, so returning to a tab shows the fragment already added for it. The options menu opens
 * a how-to dialog, also shown on the first start, and an imprint text loaded from the repository.
 */
package presentation.page.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.App;
import app.AppPreferences;
import app.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import component.module.ThreadingModule;

import presentation.page.camera.CameraFragment;
import presentation.page.shop.ShopFragment;
import presentation.page.sticker.StickerFragment;
import presentation.page.stickerselection.StickerSelectionFragment;

import rx.Subscriber;
import rx.Subscription;

import util.DialogUtil;

public class DashboardActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String SHOP = "shop";
    private static final String STICKER = "sticker";
    private static final String CAMERA = "camera";
    /**
     * Store page opened by openGboardLink from the how-to dialog.
     */
    private static final String GBOARD_URL = "https://play.google.com/store/apps/details?id=com.google.android.inputmethod.latin&hl=de";

    /**
     * Fragment last shown by setFragment; onBackPressed decides by its type.
     */
    public Fragment currentFragment;
    /**
     * Kept so onDestroy can cancel a pending imprint load.
     */
    private Subscription imprintSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setCustomActionBar();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);

        // Starts on the sticker tab.
        setFragment(StickerFragment.newInstance(), STICKER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_how_to:
                DialogUtil.showHowToDialog(this, view -> {
                    openGboardLink();
                });
                return true;
            case R.id.menu_imprint:
                showImprint();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set before the dialog opens, so the how-to appears automatically only once,
        // whether or not the user finishes it.
        if (!AppPreferences.getBoolean(AppPreferences.IS_FIRST_APP_START_COMPLETED)) {
            AppPreferences.setBoolean(AppPreferences.IS_FIRST_APP_START_COMPLETED, true);

            DialogUtil.showHowToDialog(this, view -> {
                openGboardLink();
            });
        }
    }

    private void setCustomActionBar() {
        // Installs the custom action bar layout; showReset, setActionBarTitle and showBack look up
        // views inside it, so it must be set before they are called.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
    }

    public void showReset(Boolean show) {
        getSupportActionBar().getCustomView().findViewById(R.id.action_bar_reset).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setActionBarTitle(String title) {
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).setText(title == null? getString(R.string.app_name) : title);
    }

    public void showBack(Boolean show) {
        getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_sticker:
                setFragment(StickerFragment.newInstance(), STICKER);
                return true;
            case R.id.navigation_shop:
                setFragment(ShopFragment.newInstance(), SHOP);
                return true;
            case R.id.navigation_camera:
                setFragment(CameraFragment.newInstance(), CAMERA);
                return true;
        }

        return false;
    }

    /**
     * Hides every back-stack fragment except StickerSelectionFragment instances. It then adds the
     * passed fragment under its tag, or, if a fragment with that tag already exists, shows that
     * one instead and ignores the passed instance. Example: sticker, then shop, then sticker again
     * shows the first sticker fragment with shop hidden.
     */
    public void setFragment(Fragment fragment, String name) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            // Back-stack entries are named with the same tag used when adding, so the entry name
            // finds the fragment.
            Fragment stackedFragment = manager.findFragmentByTag(manager.getBackStackEntryAt(i).getName());
            // StickerSelectionFragment entries are skipped and keep their current visibility.
            if (!(stackedFragment instanceof StickerSelectionFragment)) {
                transaction.hide(stackedFragment);
            }
        }

        if (manager.findFragmentByTag(name) == null) {
            transaction.add(R.id.dashboard_frame, fragment, name);
            transaction.addToBackStack(name);
            // commitAllowingStateLoss lets the switch run even after the activity state has been
            // saved; the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;

        } else {
            transaction.show(manager.findFragmentByTag(name)).commitAllowingStateLoss();
            currentFragment = manager.findFragmentByTag(name);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed to StickerFragment only while the sticker tab is current; on any other
        // tab the app closes instead of popping the back stack.
        if (currentFragment instanceof StickerFragment) {
            ((StickerFragment) currentFragment).backPressed();
        } else {
            quitApp();
        }
    }

    public void showImprint() {
        ThreadingModule threadingModule = App.getComponent().getThreadingModule();
        // Loads on the io scheduler and delivers on the main scheduler, so the dialog and toast
        // are created on the UI thread.
        imprintSubscription = App.getComponent().getDataModule().getRepository().getImprint()
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure only shows a generic failure toast.
                        Toast.makeText(DashboardActivity.this, R.string.failure, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String imprint) {
                        DialogUtil.showImprintDialog(DashboardActivity.this, imprint);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending imprint load must not show its dialog on a destroyed activity.
        if (imprintSubscription != null) {
            imprintSubscription.unsubscribe();
        }
    }

    public void openGboardLink() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(GBOARD_URL));
        startActivity(i);

    }

    public void quitApp() {
        // Closes this activity and the activities below it in the same task.
        finishAffinity();
    }
}
