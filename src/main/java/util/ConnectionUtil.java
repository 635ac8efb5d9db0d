/*
 * Turns a failed request into a user message with a retry label, shown through SnackBarUtil.
 */
package util;

import android.content.Context;
import android.view.View;

import app.App;
import app.R;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ConnectionUtil {

    public static void showConnectionError(Context context, Throwable throwable, View.OnClickListener listener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        // Being offline is checked before the exception type, so any throwable gives the
        // no-connection text while the device is offline.
        if (!App.isConnected()) {
            SnackBarUtil.showMessage(context, context.getString(R.string.app_no_internet_connection), context.getString(R.string.app_retry), listener, callback);
        } else if (throwable instanceof UnknownHostException) {
            SnackBarUtil.showMessage(context, context.getString(R.string.app_connection_error), context.getString(R.string.app_retry), listener, callback);
        } else if (throwable instanceof TimeoutException) {
            SnackBarUtil.showMessage(context, context.getString(R.string.app_connection_error), context.getString(R.string.app_retry), listener, callback);
        } else if (throwable instanceof ConnectException) {
            SnackBarUtil.showMessage(context, context.getString(R.string.app_connection_error), context.getString(R.string.app_retry), listener, callback);
        } else if (throwable instanceof SocketTimeoutException) {
            SnackBarUtil.showMessage(context, context.getString(R.string.app_connection_error), context.getString(R.string.app_retry), listener, callback);
        } else {
            // Any other throwable is logged, and its own message is shown as the text.
            LogUtil.v(throwable.getMessage());
            SnackBarUtil.showMessage(context, throwable.getMessage(), context.getString(R.string.app_retry), listener, callback);
        }
    }

}
