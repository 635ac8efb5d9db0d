/*
 * Shows a full-screen animated splash, then after three seconds opens DashboardActivity and
 * finishes itself, so the splash leaves the back stack.
 */
package presentation.page.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.R;

import java.util.Timer;
import java.util.TimerTask;

import presentation.page.dashboard.DashboardActivity;

import util.ImageUtil;

public class SplashActivity extends AppCompatActivity {

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // HIDE STATUS BAR
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // FADE TRANSITIONS
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // INIT
        super.onCreate(savedInstanceState);
        // The full-screen flag and the fade transition are set before the content view is
        // inflated, so the screen opens without a status bar.
        setContentView(R.layout.activity_splash);

        // ANIMATION
        ImageView splashAnim = findViewById(R.id.splash_anim);
        ImageUtil.setGIF(this, splashAnim);

        // MOVE TO DASHBOARD
        startDashboard();
    }

    private void startDashboard() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so starting the activity and finishing
                // this one are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                        // Finishing removes the splash, so pressing Back from the dashboard does
                        // not return to it.
                        finish();
                    }
                });
            }
        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends cancels the dashboard start.
        timer.cancel();
    }
}
