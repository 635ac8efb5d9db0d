/*
 * Builds and shows the app's custom dialogs from layouts: progress, imprint, discount info,
 * discount code, how-to guide and sticker sharing. Each dialog uses the CustomDialog style, has no
 * title and has a transparent window background. All of them except the how-to guide share one
 * static slot, and each of their show methods first calls dismissDialog on it before replacing it.
 * The how-to guide has its own slot and is not touched by dismissDialog. dismissDialog skips
 * dismissing when the dialog belongs to an activity that is finishing or destroyed.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.R;

import presentation.page.howto.HowToPagerAdapter;

public class DialogUtil {

    /**
     * Holds the dialog from the latest show call, except the how-to one; dismissDialog acts only
     * on this field.
     */
    private static Dialog dialog;
    /**
     * Nothing in this class dismisses this dialog; it closes by being cancelled or through
     * whatever the exit listener does.
     */
    private static Dialog appGuideDialog;

    public static void showProgressDialog(Context context, String message) {
        // Dismissing first keeps the slot from losing its reference to a dialog that is still
        // visible.
        dismissDialog();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_layout, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        // Back or an outside touch cannot close the progress dialog; it stays until dismissDialog
        // runs.
        dialog.setCancelable(false);
        // requestWindowFeature must be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background means only the inflated layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView textView = contentView.findViewById(R.id.dialog_progress_text);
        textView.setText(message);

        dialog.setContentView(contentView);
        dialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void showImprintDialog(Context context, String imprintText) {
        dismissDialog();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_imprint_layout, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WebView webView = contentView.findViewById(R.id.dialog_imprint_webview);
        // JavaScript is enabled so scripts in the imprint HTML run; loadData renders the string
        // itself as utf-8 HTML.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(imprintText, "text/html", "utf-8");

        // The close button goes through dismissDialog, so it closes whatever dialog the slot holds
        // at the time it is tapped.
        contentView.findViewById(R.id.dialog_imprint_close).setOnClickListener(v -> dismissDialog());

        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void showDiscountInfoDialog(Context context, View.OnClickListener onClickListener) {
        dismissDialog();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_discount_info, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The tap goes only to the caller's listener; this code does not dismiss the dialog.
        contentView.findViewById(R.id.dialog_discount_info_buy_here).setOnClickListener(onClickListener);

        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void showDiscountCodeDialog(Context context, String promotionCode, View.OnClickListener onClickListener) {
        dismissDialog();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_discount_code, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView codeTextView = contentView.findViewById(R.id.dialog_discount_code);
        codeTextView.setText(promotionCode);

        // As with the discount info dialog, the link tap is left to the caller's listener.
        contentView.findViewById(R.id.dialog_discount_code_link).setOnClickListener(onClickListener);

        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void showHowToDialog(Context context, View.OnClickListener onExitClickListener) {
        // There is no dismissDialog call here, so a dialog in the shared slot stays open
        // underneath the guide.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_how_to, null);
        appGuideDialog = new Dialog(context, R.style.CustomDialog);
        appGuideDialog.setCancelable(true);
        appGuideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appGuideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ViewPager appGuidePager = contentView.findViewById(R.id.pager_how_to);
        // The adapter builds the guide pages and receives the exit listener.
        appGuidePager.setAdapter(new HowToPagerAdapter(context, onExitClickListener));

        appGuideDialog.setContentView(contentView);
        appGuideDialog.show();
    }

    public static void showStickerSharingDialog(Context context) {
        dismissDialog();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_sticker, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Confirm closes this dialog through the shared slot.
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismissDialog());

        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void dismissDialog() {
        // This brace-less if covers the whole if/else below, so nothing happens when no dialog is
        // stored or it is not showing. The field keeps the reference either way.
        if (dialog != null && dialog.isShowing())

            //Only dismiss while the owning activity is still alive
            if (((ContextWrapper) dialog.getContext()).getBaseContext() instanceof Activity) {
                // Dialog wraps the given context in a ContextThemeWrapper for its style, so the
                // base context is the Activity when an activity was passed in.
                Activity activity = (Activity) ((ContextWrapper) dialog.getContext()).getBaseContext();
                // While the activity is finishing or destroyed, dismiss is skipped.
                if (!activity.isFinishing() && !activity.isDestroyed())
                    dialog.dismiss();
            }
            //Just dismiss the dialog object otherwise
            else {
                // Dialogs built from a context that is not an Activity are dismissed directly.
                dialog.dismiss();
            }

    }
}
