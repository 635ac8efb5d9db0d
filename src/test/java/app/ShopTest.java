/*
 * Drives the shop page. It checks that product details follow a pager that wraps around at both
 * ends and that buy opens the product's URL. It also checks that leaving the page lets no
 * background timer crash, and that a load error shows the message and a retry button that reloads.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.parse.Backend;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import presentation.page.dashboard.DashboardActivity;

public class ShopTest extends Host {

    @Test
    public void productsFollowThePagerWrapAroundAndBuyOpensTheUrl() throws Exception {
        ActivityController<DashboardActivity> controller = started();
        DashboardActivity activity = shop(controller.get());
        waitUntil("the first product", () -> "Mug".equals(text(activity, R.id.shop_product_title)));
        assertEquals("With a cat print", text(activity, R.id.shop_product_subtitle));
        // The price is formatted with a decimal comma, a no-break space and the euro sign.
        assertEquals("12,99\u00a0€", text(activity, R.id.shop_product_price));

        // Going back from the first product wraps to the last.
        view(activity, R.id.shop_backward).performClick();
        waitUntil("the last product", () -> "Poster".equals(text(activity, R.id.shop_product_title)));
        // Two steps forward from the last product go to the first and then to the second.
        view(activity, R.id.shop_forward).performClick();
        view(activity, R.id.shop_forward).performClick();
        waitUntil("the second product", () -> "T-Shirt".equals(text(activity, R.id.shop_product_title)));
        // The second product has no subtitle shown, so its view is gone.
        assertEquals(View.GONE, view(activity, R.id.shop_product_subtitle).getVisibility());
        assertEquals("19,90\u00a0€", text(activity, R.id.shop_product_price));

        view(activity, R.id.shop_buy_btn).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://shop.example/shirt", buy.getDataString());

        // Crashes on other threads go to this handler, so an indicator timer that fires after the
        // activity is gone is recorded and not lost.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        view(activity, R.id.shop_backward).performClick();
        controller.pause().stop().destroy();
        // Gives the timer started by the backward click time to fire after the destroy.
        Thread.sleep(500);
        // The original handler is restored before the assertion, so a failure does not leave it
        // replaced.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertNull("the backward indicator's timer after leaving", crash[0]);
    }

    @Test
    public void loadErrorShowsTheMessageAndARetryThatReloads() throws Exception {
        DashboardActivity activity = dashboard();
        Backend.down(() -> {
            shop(activity);
            waitUntil("the retry button", () -> view(activity, R.id.retry_connection_btn).isShown());
        });
        // The toast shows the load exception's message.
        assertEquals("i/o failure", ShadowToast.getTextOfLatestToast());

        // The backend is reachable again here, so the retry loads the products and hides its
        // button.
        view(activity, R.id.retry_connection_btn).performClick();
        waitUntil("the first product", () -> "Mug".equals(text(activity, R.id.shop_product_title)));
        assertEquals(View.GONE, view(activity, R.id.retry_connection_btn).getVisibility());
    }

    private static DashboardActivity shop(DashboardActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_shop);
        settle();
        return activity;
    }

    private static View view(DashboardActivity activity, int id) {
        // Views are looked up inside the shop fragment, found by its tag, and not in the whole
        // activity.
        return activity.getSupportFragmentManager().findFragmentByTag("shop").getView().findViewById(id);
    }

    private static String text(DashboardActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }
}
