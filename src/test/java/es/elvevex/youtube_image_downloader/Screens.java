/*
 * Static helpers that the tests share. Starting the activity, clicking and looking up dialogs all
 * run the main looper's queued work afterwards, so callers see the UI after the app has reacted.
 * await polls a condition the same way, for results that background threads post back. Two helpers
 * reset process-wide state that outlives a test: the stored videos and FileProvider's cached
 * roots.
 */
package es.elvevex.youtube_image_downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import es.elvevex.youtube_image_downloader.activities.MainActivity;
import es.elvevex.youtube_image_downloader.database.dao.ImageDAO;
import es.elvevex.youtube_image_downloader.database.models.Image;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the tests share: the host's part of starting the app, and waiting for work that the app
 * does on other threads.
 */
public class Screens {

    public static MainActivity startMain() {
        // setup runs create, start and resume. Idling afterwards lets posted work, such as dialogs
        // shown at start, finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * ImageDAO keeps the database of the first test of the process: each test starts it empty.
     */
    public static void forgetVideos() {
        for (Image image : ImageDAO.Companion.getAllImages()) {
            ImageDAO.Companion.removeImage(image);
        }
    }

    /**
     * As on a device, the public Download folder lies in the external storage. FileProvider keeps
     * the roots that it found first in the process: it finds them anew for each test.
     */
    public static void useDeviceStorage() throws ReflectiveOperationException {
        // Points external storage at the parent of the public Download folder, so the folder lies
        // inside it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The field is looked up by its private name, so getDeclaredField throws if FileProvider
        // has no such field.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        // performClick returns false when no click listener is set, so a button that does nothing
        // fails the test here.
        assertTrue(view.performClick());
        idle();
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Idling first lets pending show and dismiss transactions commit. A fragment still in the
        // manager whose dialog is hidden or gone counts as no dialog.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    /**
     * Runs the main thread until the condition holds, for 15 s at most.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            // Example: a condition that turns true after 100 ms ends after about five 20 ms polls.
            // One still false after 15 s fails the test.
            assertTrue("timed out", System.currentTimeMillis() - start < 15000);
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Waits for the activity that the app asked to start.
     */
    public static Intent awaitStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array, which the lambda may write to although it can't assign a local.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The timer threads that are alive now.
     */
    public static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        // java.util.Timer names its threads "Timer-" plus a number by default. The result is a new
        // set, so later snapshots can be compared with it.
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return timers;
    }
}
