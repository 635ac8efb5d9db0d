/*
 * With a network present, an unknown host shows the connection error text, and any other exception
 * shows its own message. Without an active network, the no-internet text wins over the exception
 * type.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.UnknownHostException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.ConnectionUtil;

public class ConnectionUtilTest extends Host {

    @Test
    public void messageFollowsConnectivityThenTheExceptionType() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionUtil.showConnectionError(context, new UnknownHostException("api.example"), null, null);
        assertEquals(string(R.string.app_connection_error), ShadowToast.getTextOfLatestToast());
        ConnectionUtil.showConnectionError(context, new IllegalStateException("invalid session token"), null, null);
        assertEquals("invalid session token", ShadowToast.getTextOfLatestToast());

        // A null active network makes the connectivity check report no connection.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ConnectionUtil.showConnectionError(context, new UnknownHostException("api.example"), null, null);
        assertEquals(string(R.string.app_no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
