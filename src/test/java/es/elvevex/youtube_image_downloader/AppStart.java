/*
 * Runs the real launch path with a local thumbnail server up and saves a picture of the first
 * screen. The package manager's launch intent names the start activity.
 * Screens.awaitStartedActivity catches the intent that activity fires. The second activity is then
 * built, idled and drawn into a bitmap that is written as a PNG.
 */
package es.elvevex.youtube_image_downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import thumbnail.ThumbnailServer;

/**
 * Starts the app as a device would: the launcher activity, then the one that the splash opens, whose
 * screen goes to target/app-start.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before anything loads, so thumbnails can be fetched. The finally block stops it
        // even when a step fails.
        ThumbnailServer server = new ThumbnailServer();
        try {
            Screens.useDeviceStorage();
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the intent's component rather than a fixed name, so the test
            // follows whatever activity the manifest marks as launcher.
            Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            Intent next = Screens.awaitStartedActivity();
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Screens.idle();

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the laid-out size of the decor view. Native graphics mode makes
            // draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
