/*
 * Checks the dashboard's bottom navigation, which adds each page once and then only hides and
 * shows it, and checks how back behaves on the camera page. Also checks that the how-to guide
 * appears by itself only on the first start, can be opened again from the menu, and that its
 * install button opens a store page.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.shop.ShopFragment;
import presentation.page.sticker.StickerFragment;

public class DashboardTest extends Host {

    @Test
    public void bottomNavigationAddsEachPageOnceAndBackOutsideStickersQuits() {
        DashboardActivity activity = dashboard();
        View bar = activity.getSupportActionBar().getCustomView();
        assertEquals(string(R.string.app_name), title(activity));
        // On the start page the action bar has neither a back nor a reset button.
        assertEquals(View.GONE, bar.findViewById(R.id.action_bar_back).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.action_bar_reset).getVisibility());
        StickerFragment stickers = (StickerFragment) activity.currentFragment;

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_shop);
        settle();
        assertTrue(activity.currentFragment instanceof ShopFragment);
        // Leaving a page hides its fragment and keeps it, so coming back shows the same instance.
        assertTrue(stickers.isHidden());
        navigation.setSelectedItemId(R.id.navigation_sticker);
        settle();
        assertSame(stickers, activity.currentFragment);
        assertFalse(stickers.isHidden());
        // Going back to stickers adds no fragment, so the count stays at three.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        navigation.setSelectedItemId(R.id.navigation_camera);
        settle();
        // Back on the camera page finishes the activity instead of going to another page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void howToGuideShowsOnFirstStartOnlyAndFromTheMenu() {
        // No first-start flag is set here, so the guide shows, and showing it sets the flag.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        ViewPager pager = guide();
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(AppPreferences.getBoolean(AppPreferences.IS_FIRST_APP_START_COMPLETED));

        // Forgets the dialogs shown so far, so guide() only sees those of the second activity.
        ShadowDialog.reset();
        DashboardActivity second = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertNull(guide());

        shadowOf(second).clickMenuItem(R.id.menu_how_to);
        pager = guide();
        // The install button is on the guide's second page.
        pager.setCurrentItem(1);
        settle();
        pager.findViewById(R.id.btn_install).performClick();
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.google.android.inputmethod.latin"));
    }

    /**
     * Returns the pager of the first showing dialog that contains one, or null when no guide is
     * visible.
     */
    private static ViewPager guide() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.pager_how_to) != null) {
                return dialog.findViewById(R.id.pager_how_to);
            }
        }
        return null;
    }
}
