/*
 * Checks that the application object is App and that its Parse installation gets saved on the
 * server. Then checks that the splash starts nothing until its animation drawable is set, and
 * afterwards opens the dashboard and finishes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.splash.SplashActivity;

public class StartTest extends Host {

    @Test
    public void appSavesInstallationAndSplashOpensDashboardAfterItsAnimation() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        waitUntil("the installation saved on the server", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView animation = splash.findViewById(R.id.splash_anim);
        waitUntil("the splash animation", () -> animation.getDrawable() != null);
        // Checked right after the drawable appears: the dashboard must not be opened before the
        // animation has run.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        assertEquals(DashboardActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
