package app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import presentation.page.dashboard.DashboardActivity;
import presentation.page.splash.SplashActivity;

/**
 * Starts the app as a phone does, against the local Parse Server: the launcher's splash, then the
 * dashboard it opens, once the sticker groups are loaded. Writes the screen to
 * target/dashboard.png and prints the texts on it. Not a test: run it with
 * mvn test -Dtest=StartApp
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends Host {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, nextStarted(splash)).setup().get();
        View screen = dashboard.getWindow().getDecorView();
        waitUntil("the sticker groups", () -> find(screen, "Animals") != null);
        for (int i = 0; i < 20; i++) {
            settle();
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/dashboard.png. Texts on it:");
        printTexts(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
