/*
 * A single Robolectric test that takes the package's launch intent from the package manager and
 * builds whichever activity it names through its full lifecycle. It prints that activity's class
 * and writes a PNG of its drawn window to target/launch.png. Nothing is asserted. It fails only if
 * the intent or class is missing, the build throws, or the file cannot be written.
 */
package jsn.loverlockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The start: opens the app's launcher activity, prints its class and saves its screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jsn.loverlockscreen");
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // PNG is lossless, so the quality of 100 has no effect. FileOutputStream throws if the
        // target folder is missing, and try-with-resources closes the stream even when compress
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
