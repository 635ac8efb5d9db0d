/*
 * Drives the dashboard's sticker groups in Robolectric, with group data loaded from the backend
 * and ownership set through the billing stub. Tests tap items by their label, wait for
 * asynchronous loads, and check titles, the back button, toasts, dialogs and started intents. The
 * billing stub keeps owned SKUs in a static set that only setOwnedItemsForTest replaces, so a test
 * that needs an item owned sets it itself. failedFirstLoad and cats build starting states that
 * several tests share.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.parse.Backend;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.model.Group;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.stickerselection.StickerSelectionFragment;

public class StickerGroupsTest extends Host {

    /**
     * A group with sub-groups opens as a page titled after it, and an empty group only toasts.
     * Each back press, from the bar button or the system, closes one page until the root, where
     * the title is the app name and the bar's back button is gone.
     */
    @Test
    public void subGroupsOpenAsPagesThatBackCloses() {
        ActivityController<DashboardActivity> controller = started();
        DashboardActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        View back = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back);
        // The image is looked up in the label's parent, which assumes both sit in the same item
        // layout.
        View tile = ((View) find(screen, "Smileys").getParent()).findViewById(R.id.item_sticker_group_img);
        // Sizes are only final once no layout is pending, so the square check waits for that.
        waitUntil("the tile to stop asking for layout", () -> !tile.isLayoutRequested());
        assertEquals("square", tile.getWidth(), tile.getHeight());
        // The hidden group must stay off the list while not owned; hiddenGroupShowsWhenBought
        // covers the owned case.
        assertNull("hidden and not bought", find(screen, "Secret"));

        tapItem(screen, "Animals");
        waitUntil("the sub-groups", () -> find(screen, "Cats") != null);
        assertEquals("Animals", title(activity));
        assertEquals(View.VISIBLE, back.getVisibility());

        tapItem(screen, "Birds");
        // Birds opens nothing: only a toast, and the title stays on Animals.
        waitUntil("the empty group toast", () -> string(R.string.empty_group).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Animals", title(activity));

        tapItem(screen, "Pets");
        tapItem(screen, "Kittens");
        tapItem(screen, "Tabbies");
        waitUntil("the deepest stickers", () -> find(screen, "Tabby") != null);
        back.performClick();
        settle();
        assertEquals("Kittens", title(activity));
        // Matching only on-screen text skips pages still in the view tree but off screen, so this
        // proves the Kittens page itself is shown.
        assertNotNull("the last page, Kittens' sub-groups",
                find(screen, view -> "Tabbies".contentEquals(view.getText()) && view.getGlobalVisibleRect(new Rect())));
        back.performClick();
        back.performClick();
        assertEquals("Animals", title(activity));

        back.performClick();
        assertEquals(string(R.string.app_name), title(activity));
        assertEquals(View.GONE, back.getVisibility());
        tapItem(screen, "Animals");
        waitUntil("the sub-groups", () -> "Animals".equals(title(activity)));
        activity.onBackPressed();
        assertEquals(string(R.string.app_name), title(activity));

        // Recreation must leave exactly one selection fragment, and taps on it must still open
        // pages.
        DashboardActivity recreated = recreate(controller);
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StickerSelectionFragment).count());
        tapItem(recreated.getWindow().getDecorView(), "Animals");
        waitUntil("the sub-groups", () -> "Animals".equals(title(recreated)));
    }

    /**
     * The retry button appears on a failed load; one tap with the server back loads the groups and
     * hides it.
     */
    @Test
    public void failedFirstLoadShowsARetryThatLoadsTheGroups() throws Exception {
        DashboardActivity activity = failedFirstLoad();
        View retry = activity.findViewById(R.id.retry_connection_btn);
        retry.performClick();
        waitUntil("the sticker groups", () -> find(activity.getWindow().getDecorView(), "Animals") != null);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /**
     * A list whose only group is hidden draws nothing, yet the fragment must not report having no
     * data.
     */
    @Test
    public void groupsThatAreAllHiddenShowAnEmptyFirstPage() throws Exception {
        StickerSelectionFragment selection = selection(failedFirstLoad());
        Group secret = new Group();
        secret.put("hidden", true);
        selection.drawGroups(List.of(secret));
        assertFalse(selection.hasNoData());
    }

    /** The dashboard whose first load failed: the server could not be reached. */
    private static DashboardActivity failedFirstLoad() throws Exception {
        // Stored before setup, which runs create, start and resume in one call.
        AppPreferences.setBoolean(AppPreferences.IS_FIRST_APP_START_COMPLETED, true);
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class);
        // Setup and the wait both run while the server URL points at a closed port; Backend
        // restores the URL in finally, so later retries reach the server.
        Backend.down(() -> {
            dashboard.setup();
            // Waiting inside keeps the load from running after the URL is restored, where it would
            // succeed.
            waitUntil("the retry button", () -> dashboard.get().findViewById(R.id.retry_connection_btn).isShown());
        });
        return dashboard.get();
    }

    @Test
    public void hiddenGroupShowsWhenBought() {
        // Owning this SKU is what lets the hidden Secret group be listed.
        BillingClient.setOwnedItemsForTest("sticker_pack_secret");
        assertNotNull(find(dashboard().getWindow().getDecorView(), "Secret"));
    }

    /**
     * Not owned, Smileys shows its stickers with the keyboard button and no discount banner; a
     * sticker tap opens a sharing dialog, and the Cats stickers do show the banner.
     */
    @Test
    public void stickersOfAGroupOpenWithKeyboardButtonAndDiscountBanner() {
        DashboardActivity activity = dashboard();
        View screen = activity.getWindow().getDecorView();
        tapItem(screen, "Smileys");
        waitUntil("the stickers", () -> find(screen, "Happy") != null);
        assertEquals("Smileys", title(activity));
        assertNotNull(find(screen, string(R.string.add_to_keyboard)));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_discount_banner).getVisibility());

        tapItem(screen, "Happy");
        Dialog sharing = ShadowDialog.getLatestDialog();
        assertNotNull(sharing.findViewById(R.id.btn_confirm));
        sharing.findViewById(R.id.btn_confirm).performClick();

        activity.onBackPressed();
        cats(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_discount_banner).getVisibility());
    }

    /**
     * With Smileys owned, the install button appears and a sticker opens as its own page with a
     * share button, not a dialog.
     */
    @Test
    public void boughtStickerOpensAsAPageWithShareButton() {
        BillingClient.setOwnedItemsForTest("sticker_pack_smileys");
        DashboardActivity activity = dashboard();
        View screen = activity.getWindow().getDecorView();
        tapItem(screen, "Smileys");
        waitUntil("the install button", () -> find(screen, string(R.string.item_install)) != null);
        tapItem(screen, "Sad");
        assertEquals("Sad", title(activity));
        assertNotNull(find(screen, string(R.string.share)));
    }

    /**
     * Before purchase the banner opens an info dialog whose buy button starts the billing flow;
     * once owned, it opens the code dialog, whose link copies the code, toasts and opens the shop.
     */
    @Test
    public void discountBannerShowsInfoUntilBoughtThenTheCode() {
        DashboardActivity activity = cats();
        activity.findViewById(R.id.iv_discount_banner).performClick();
        // Taken before the buy click, as the stub's launchBillingFlow reports USER_CANCELED at
        // once, inside that click.
        List<Integer> responses = billingResponses(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_discount_info_buy_here).performClick();
        assertEquals("the billing flow ran", List.of(BillingClient.BillingResponse.USER_CANCELED), responses);

        BillingClient.setOwnedItemsForTest("sticker_pack_cats");
        activity.findViewById(R.id.iv_discount_banner).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("CATS10", ((TextView) dialog.findViewById(R.id.dialog_discount_code)).getText().toString());
        dialog.findViewById(R.id.dialog_discount_code_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CATS10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.discount_code_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/cats", shop.getDataString());
    }

    /**
     * The shared PNG has a white background, not transparency, and reaches the chooser as a file
     * provider URI; if it cannot be written, a failure toast shows and nothing starts.
     */
    @Test
    public void sharedStickerIsAPngOnWhiteSentThroughTheFileProvider() throws Exception {
        BillingClient.setOwnedItemsForTest("sticker_pack_smileys");
        DashboardActivity activity = dashboard();
        View screen = activity.getWindow().getDecorView();
        tapItem(screen, "Smileys");
        tapItem(screen, "Happy");
        find(screen, string(R.string.share)).performClick();

        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("apprime.de.eyelove.fileprovider", uri.getAuthority());
        // The file is rebuilt from the URI's last segment, so this holds only while the provider
        // maps straight into the Pictures folder.
        File png = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        Bitmap sticker = BitmapFactory.decodeFile(png.getPath());
        assertEquals("outside the round sticker", Color.WHITE, sticker.getPixel(0, 0));
        assertEquals(0xFFFBC02D, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));

        File pictures = png.getParentFile();
        // The PNG goes first, since File.delete fails on a non-empty folder; then a plain file
        // takes the folder's name, so writing the next PNG fails.
        png.delete();
        pictures.delete();
        pictures.createNewFile();
        find(screen, string(R.string.share)).performClick();
        waitUntil("the failure toast", () -> string(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
        assertNull("nothing to share", shadowOf(activity).getNextStartedActivity());
    }

    /** The dashboard showing the stickers of Animals / Cats. */
    static DashboardActivity cats() {
        return cats(dashboard());
    }

    /**
     * Starts from the root: taps Animals, then Cats, and waits for a Cats sticker before handing
     * back the same activity.
     */
    private static DashboardActivity cats(DashboardActivity activity) {
        View screen = activity.getWindow().getDecorView();
        tapItem(screen, "Animals");
        tapItem(screen, "Cats");
        waitUntil("the stickers", () -> find(screen, "Red cat") != null);
        return activity;
    }

    static Button keyboardButton(DashboardActivity activity) {
        return (Button) find(activity.getWindow().getDecorView(), view -> view.getId() == R.id.add_to_keyboard_btn);
    }
}
