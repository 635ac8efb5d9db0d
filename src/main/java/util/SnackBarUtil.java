/*
 * Shows a message as a short Toast when no action listener is given, and otherwise as a long
 * Snackbar with white text, a light-green action button and the given callback.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.R;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackBarUtil {

    /**
     * Holds the latest Snackbar; each call replaces it without dismissing the earlier one.
     */
    private static Snackbar snack;

    public static void showMessage(Context context, String msg, String action, View.OnClickListener listener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        if (listener == null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // With a listener, context must be an Activity or this cast throws ClassCastException.
            snack = Snackbar.make(((Activity) context).findViewById(R.id.content), msg, Snackbar.LENGTH_LONG);
            View snackView = snack.getView();

            TextView snackText = snackView.findViewById(R.id.snackbar_text);
            snackText.setTextColor(context.getResources().getColor(R.color.white));

            TextView snackAction = snackView.findViewById(R.id.snackbar_action);
            snackAction.setTextColor(context.getResources().getColor(R.color.green_light));

            snack.setAction(action, listener);
            snack.addCallback(callback);
            snack.show();
        }
    }

}
