package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.stickerselection.StickerSelectionFragment;

import util.GooglePlayBillingUtil;

/**
 * Does what the phone does for the app under Robolectric: runs the main thread's messages and
 * frames as real time passes (Rx, Glide and Parse work on their own threads), and opens the
 * dashboard with the local Parse Server's sample data. Nothing is owned until a test says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {

    @Before
    public void startFresh() throws Exception {
        // Frames run only as the clock advances: a view that relayouts on every frame fails a wait
        // instead of never letting the main looper idle.
        ShadowChoreographer.setPaused(true);
        BillingClient.setOwnedItemsForTest();
        // Each test has its own app dirs: FileProvider must not keep the roots of the last one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            settle();
        }
    }

    /** Lets some frames and messages pass. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The dashboard after the first start, with the top-level sticker groups shown. */
    public static DashboardActivity dashboard() {
        return started().get();
    }

    /** The controller of dashboard(), for tests that leave or recreate it. */
    public static ActivityController<DashboardActivity> started() {
        AppPreferences.setBoolean(AppPreferences.IS_FIRST_APP_START_COMPLETED, true);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        waitUntil("the sticker groups", () -> find(controller.get().getWindow().getDecorView(), "Animals") != null);
        return controller;
    }

    /** The dashboard created again from the saved state of the controller's, as after a rotation. */
    public static DashboardActivity recreate(ActivityController<DashboardActivity> controller) {
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        return Robolectric.buildActivity(DashboardActivity.class).setup(state).get();
    }

    /** The shown text view below root with the given text, or null. */
    public static TextView find(View root, String text) {
        return find(root, view -> text.contentEquals(view.getText()));
    }

    public static TextView find(View root, Predicate<TextView> predicate) {
        if (root instanceof TextView && root.isShown() && predicate.test((TextView) root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), predicate);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the grid item (group or sticker) with the given name once it is shown. */
    public static void tapItem(View root, String name) {
        Predicate<TextView> item = view -> view.getId() == R.id.item_sticker_group_txt && name.contentEquals(view.getText());
        waitUntil(name, () -> find(root, item) != null);
        ((View) find(root, item).getParent()).performClick();
        settle();
    }

    public static String title(DashboardActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString();
    }

    public static Intent nextStarted(Activity activity) {
        Intent[] intent = new Intent[1];
        waitUntil("a started activity", () -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The responses of the billing flows started from now on (the fragment's own listener is replaced). */
    public static List<Integer> billingResponses(DashboardActivity activity) {
        List<Integer> responses = new ArrayList<>();
        GooglePlayBillingUtil.getBillingClient(activity, (code, purchases) -> responses.add(code), selection(activity));
        return responses;
    }

    public static StickerSelectionFragment selection(DashboardActivity activity) {
        return (StickerSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("sticker_selection");
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
