/*
 * Covers the keyboard button of a sticker group. A pack not owned starts a billing flow, which
 * here ends cancelled. An owned pack installs by running the indexing job, which marks the pack as
 * installed. A failed install leaves the button ready for another try.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import presentation.page.dashboard.DashboardActivity;

public class KeyboardTest extends Host {

    @Test
    public void notBoughtStartsTheBillingFlowThatEndsUnpaid() {
        // cats() opens the Cats group page, whose keyboard button these tests press.
        DashboardActivity activity = StickerGroupsTest.cats();
        // Collects the codes of the billing flows started after this call.
        List<Integer> responses = billingResponses(activity);
        StickerGroupsTest.keyboardButton(activity).performClick();
        // Exactly one flow ran and it was cancelled, so the button keeps its add text.
        assertEquals(List.of(BillingClient.BillingResponse.USER_CANCELED), responses);
        assertEquals(string(R.string.add_to_keyboard), StickerGroupsTest.keyboardButton(activity).getText().toString());
    }

    @Test
    public void boughtStickersAreIndexedAndThePackMarkedInstalled() {
        // Owning the Cats pack makes the button offer an install instead of a purchase.
        BillingClient.setOwnedItemsForTest("sticker_pack_cats");
        DashboardActivity activity = StickerGroupsTest.cats();
        Button button = StickerGroupsTest.keyboardButton(activity);
        assertEquals(string(R.string.item_install), button.getText().toString());

        button.performClick();
        runIndexingJob(activity);
        waitUntil("the success toast", () -> string(R.string.stickers_installation_successful).equals(ShadowToast.getTextOfLatestToast()));
        // Installation stores true under the pack's id in the preferences.
        assertTrue(AppPreferences.getBoolean("sticker_pack_cats"));
        assertEquals(string(R.string.item_purchased), button.getText().toString());
        // An installed pack's button no longer reacts to clicks.
        assertFalse(button.hasOnClickListeners());
    }

    @Test
    public void failedInstallLeavesTheButtonForARetry() {
        BillingClient.setOwnedItemsForTest("sticker_pack_cats");
        DashboardActivity activity = StickerGroupsTest.cats();
        // The failure is fed straight into the selection fragment's listener, as a failed indexing
        // job would report it.
        selection(activity).onFailure(new Exception("no index"));
        assertEquals(string(R.string.stickers_installation_failed), ShadowToast.getTextOfLatestToast());
        Button button = StickerGroupsTest.keyboardButton(activity);
        assertEquals(string(R.string.item_install), button.getText().toString());

        button.performClick();
        runIndexingJob(activity);
        waitUntil("the success toast", () -> string(R.string.stickers_installation_successful).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the job enqueued for StickerIndexingService, as the system would. */
    private static void runIndexingJob(DashboardActivity activity) {
        // The click must have registered the selection fragment as the service's static success
        // listener.
        assertEquals(StickerIndexingService.mOnSuccessListener, selection(activity));
        // The service is created and its work handler called directly in place of the job
        // scheduler.
        Robolectric.buildService(StickerIndexingService.class).create().get().onHandleWork(new Intent());
        // Clearing the static listener keeps it from reaching into the next test.
        StickerIndexingService.mOnSuccessListener = null;
    }
}
