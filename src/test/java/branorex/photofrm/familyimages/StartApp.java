package branorex.photofrm.familyimages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adfeed.AdFeedServer;

/**
 * The start: runs the app in Robolectric as Android would, from the manifest's launcher activity,
 * with the ad feed's stand-in serving. Each activity that the app opens by itself is followed; for
 * each screen its name is printed and a screenshot saved under target/screens/. Not part of the
 * default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in finally, so the port is freed even when a screen fails.
        HttpServer server = AdFeedServer.start();
        try {
            // The launcher intent from the manifest. A null intent ends the walk.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            // The walk ends when a screen opens nothing within its waiting window.
            for (int screen = 1; intent != null; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                Intent next = null;
                // Lets background work and posted tasks run for up to five seconds, or until the
                // screen opens the next one.
                for (int i = 0; i < 50 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // The real sleep gives background threads time. idleFor only advances the
                    // looper's clock.
                    Thread.sleep(100);
                    // Consumes the started intent, so each intent is followed once.
                    next = shadowOf(activity).getNextStartedActivity();
                }
                String name = activity.getClass().getSimpleName();
                System.out.println("Screen " + screen + ": " + name);
                View root = activity.getWindow().getDecorView();
                // setup() has laid out the window. A zero width or height would make createBitmap
                // throw.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Files are named by screen number and class, for example 1-Splace_Activity.png.
                try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                intent = next;
            }
        } finally {
            server.stop(0);
        }
    }
}
