/*
 * Drives the app's launch in a Robolectric test with native graphics on a 640x360 dp landscape
 * configuration, and writes PNG snapshots of the screens it reaches. startTheApp builds each
 * activity, then moves the main looper's clock forward so posted work runs. It passes each decor
 * view to save, which lays out a view that has no size yet and draws it into a bitmap file.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welneto.badamsattiplus.Dashboard;
import com.welneto.badamsattiplus.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: SplashActivity first, its 3 s, then the Dashboard it opens.
 * Each screen it shows, and the dialog over the Dashboard, is drawn to target/screens/NAME.png.
 * Run with: mvn -B -Pscreens test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class ScreensExample {

    @Test
    public void startTheApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks already queued on the main looper, so work posted during setup is done
        // before the first snapshot.
        shadowOf(Looper.getMainLooper()).idle();
        save(splash.getWindow().getDecorView(), "1-splash");

        // Moving the clock just past 3 s lets the splash screen's delayed start fire. Robolectric
        // only records the started intent, so the test reads it back and builds the next screen
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Dashboard is built from that recorded intent, so it receives whatever the splash
        // screen sent.
        Activity dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        save(dashboard.getWindow().getDecorView(), "2-dashboard");
        // getLatestDialog is null when no dialog was created, and only a dialog that is still
        // showing is drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "3-dashboard-dialog");
        }
    }

    private static void save(View view, String name) throws Exception {
        // A window that was never laid out has width 0. It is then measured and laid out at
        // exactly 1280x720 px so the bitmap has a size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens and any missing parents, and leaves existing directories as they
        // are.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
