/*
 * Opening the imprint from the menu loads the backend's HTML into a web view dialog that the close
 * button dismisses. While the backend is down, the same menu item only shows the failure toast.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.parse.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import presentation.page.dashboard.DashboardActivity;

public class ImprintTest extends Host {

    @Test
    public void imprintFromTheBackendShowsInAWebViewDialogAndAFailureToasts() throws Exception {
        DashboardActivity activity = dashboard();
        shadowOf(activity).clickMenuItem(R.id.menu_imprint);
        waitUntil("the imprint dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imprint_webview) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.dialog_imprint_webview);
        // The dialog shows the loaded data as HTML, so the check looks for a heading in it.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("<h1>Imprint</h1>"));
        dialog.findViewById(R.id.dialog_imprint_close).performClick();
        assertFalse(dialog.isShowing());

        // Backend.down runs the block while the backend cannot be reached.
        Backend.down(() -> {
            shadowOf(activity).clickMenuItem(R.id.menu_imprint);
            waitUntil("the failure toast", () -> string(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
