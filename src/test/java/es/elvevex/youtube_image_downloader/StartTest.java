/*
 * Checks the app's start and its main screen: the splash delay and hand-over to MainActivity, back
 * presses on both activities and the banner ad. The splash delay is measured on the wall clock and
 * waited for with real sleeps. MainActivity's double-back window is driven by advancing the main
 * looper.
 */
package es.elvevex.youtube_image_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;


import com.google.android.gms.ads.AdView;

import es.elvevex.utils.NutUtils;
import es.elvevex.youtube_image_downloader.activities.MainActivity;
import es.elvevex.youtube_image_downloader.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOpensMainActivity() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The Application class must have set up persistence and the library's app name before any
        // activity starts.
        assertNotNull(Application.Companion.getPersistenceManager());
        assertEquals(app.getString(R.string.app_name), NutUtils.sAppName);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = System.currentTimeMillis();
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = Screens.awaitStartedActivity();
        // At least 3 s must pass between building the splash and its request to start
        // MainActivity.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash may finish a moment after handing over, so the test waits for it.
        Screens.await(splash::isFinishing);
    }

    @Test
    public void backOnTheSplashOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed during the delay and the splash is destroyed. After 3.5 s, beyond the 3
        // s delay, no activity may have been started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity activity = Screens.startMain();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.click_twice_to_close_the_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Advancing 2.1 s of looper time, past the two-second window, makes the next press count
        // as a first one that only shows the toast. The press right after it closes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsInItsContainer() {
        MainActivity activity = Screens.startMain();
        FrameLayout container = activity.findViewById(R.id.banner_container);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);
        // The banner was laid out with a real height that is less than a quarter of the window's.
        assertTrue(banner.getHeight() > 0 && banner.getHeight() < activity.getWindow().getDecorView().getHeight() / 4);
    }
}
