/*
 * Checks the shared library inside the app's MainActivity: the message, input and ad dialogs, and
 * the coordinate, date and URL helpers. Dialogs are shown through the activity's fragment manager
 * and driven with Screens.click. Screens.dialog checks what is still on screen, since it returns
 * only a showing dialog. The helper tests call static methods and compare strings.
 */
package es.elvevex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import es.elvevex.utils.coordinate.CoordinateUtils;
import es.elvevex.utils.date.DateUtils;
import es.elvevex.utils.dialog.AdDialog;
import es.elvevex.utils.dialog.InputDialog;
import es.elvevex.utils.dialog.MessageDialog;
import es.elvevex.utils.url.UrlHelper;
import es.elvevex.youtube_image_downloader.Screens;
import es.elvevex.youtube_image_downloader.activities.MainActivity;

import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Shows a message dialog and checks that both texts reached its views. The title is read
     * through the fragment found by tag, which also proves the dialog is showing.
     */
    private static MessageDialog showMessage(MainActivity activity) {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("What's new");
        dialog.setMessage("Thumbnails in four sizes");
        dialog.show(activity.getSupportFragmentManager(), "MessageDialog");
        assertEquals("What's new", ((TextView) Screens.dialog(activity, "MessageDialog").requireView().findViewById(R.id.title)).getText().toString());
        assertEquals("Thumbnails in four sizes", ((TextView) dialog.requireView().findViewById(R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void messageDialogAcceptClosesAndNeverStoresTheFlag() {
        MainActivity activity = Screens.startMain();
        // Accept closes the dialog but leaves the version-message flag unset in the preferences
        // file named by NutUtils.sAppName.
        Screens.click(showMessage(activity).requireView().findViewById(R.id.button_accept));
        assertNull(Screens.dialog(activity, "MessageDialog"));
        assertFalse(activity.getSharedPreferences(NutUtils.sAppName, Context.MODE_PRIVATE).getBoolean("dont_show_again_version_message", false));

        // A second dialog is needed because the first one is gone. Never closes it too and stores
        // the flag as true.
        Screens.click(showMessage(activity).requireView().findViewById(R.id.button_never));
        assertNull(Screens.dialog(activity, "MessageDialog"));
        assertTrue(activity.getSharedPreferences(NutUtils.sAppName, Context.MODE_PRIVATE).getBoolean("dont_show_again_version_message", false));
    }

    @Test
    public void dialogsKeepWhatTheyShowWhenTheScreenComesBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        InputDialog input = new InputDialog();
        input.setTitle("Name");
        input.setText("preset");
        input.show(controller.get().getSupportFragmentManager(), "InputDialog");
        showMessage(controller.get());
        ((EditText) input.requireView().findViewById(R.id.field)).setText("typed");
        // The typed text replaced the preset one. A stop and restart keeps the same fragment,
        // which must still report the typed text.
        controller.pause().stop().start().resume();
        assertEquals("typed", input.getText());

        // recreate builds a new activity and restores fragments from saved state, so the dialog is
        // fetched again by tag. The typed text, its title and the message dialog's title must all
        // survive.
        controller.recreate();
        input = (InputDialog) Screens.dialog(controller.get(), "InputDialog");
        assertEquals("typed", input.getText());
        assertEquals("Name", ((TextView) input.requireView().findViewById(R.id.title)).getText().toString());
        assertEquals("What's new", ((TextView) Screens.dialog(controller.get(), "MessageDialog").requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void adDialogCountsDownThenClosesAndCallsBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Set<Thread> timers = Screens.timers();
        AtomicBoolean called = new AtomicBoolean();
        AdDialog dialog = new AdDialog();
        dialog.setCallback(message -> called.compareAndSet(false, true));
        dialog.show(activity.getSupportFragmentManager(), "AdDialog");
        // Not cancelable: back presses and outside taps can't close the ad dialog.
        assertFalse(Screens.dialog(activity, "AdDialog").isCancelable());
        TextView label = dialog.requireView().findViewById(R.id.label_time);

        // In the background the countdown waits; it starts again from 5 when the app comes back.
        controller.pause().stop();
        Thread.sleep(4500);
        Screens.idle();
        long start = System.currentTimeMillis();
        controller.start().resume();
        assertNotNull(Screens.dialog(activity, "AdDialog"));
        Screens.await(called::get);
        // A countdown restarted from 5 ends about 5 s after resume, so at least 3.5 s pass. One
        // that had kept running in the background would have ended almost at once.
        assertTrue(System.currentTimeMillis() - start >= 3500);
        assertEquals("0", label.getText().toString());
        assertNull(Screens.dialog(activity, "AdDialog"));
        // Waits until every live timer thread is one that existed before the dialog, so the
        // dialog's timer must end once it closes.
        Screens.await(() -> timers.containsAll(Screens.timers()));
    }

    @Test
    public void coordinatesShowHemispheresFromTheSign() {
        // Example: 40.417 gives 40°, 0.417 × 60 = 25.02 gives 25', and 0.02 × 60 = 1.2 gives 1".
        // The sign picks the hemisphere letter, while the numbers use the absolute value.
        assertEquals("40° 25' 1\" N 3° 42' 14\" W, 650.0m", CoordinateUtils.getFormattedLocationInDegree(40.417, -3.704, 650));
        assertEquals("33° 52' 8\" S 151° 12' 33\" E, 0.0m", CoordinateUtils.getFormattedLocationInDegree(-33.8688, 151.2093, 0));
        assertEquals("0° 30' 0\" S 0° 15' 0\" W, 1.5m", CoordinateUtils.getFormattedLocationInDegree(-0.5, -0.25, 1.5));
    }

    @Test
    public void datesRoundTripAndBadTextThrows() throws Exception {
        String text = "2024-02-29 13:45";
        // Parsing and then formatting with the same pattern must give back the input text.
        assertEquals(text, DateUtils.format(DateUtils.parse(text, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"));
        try {
            DateUtils.parse("yesterday", "yyyy-MM-dd");
            throw new AssertionError("parsed");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void urlParameterIsTheFirstValueOrEmpty() {
        String url = "https://example.com/watch?v=first&list=PL1&v=second&a.b=dot";
        // A repeated parameter yields its first value, and a missing one yields the empty string.
        assertEquals("first", UrlHelper.getUrlParameter(url, "v"));
        assertEquals("PL1", UrlHelper.getUrlParameter(url, "list"));
        assertEquals("", UrlHelper.getUrlParameter(url, "index"));
        // The name is matched literally: the dot is no wildcard, so axb does not match a.b.
        assertEquals("dot", UrlHelper.getUrlParameter(url, "a.b"));
        assertEquals("", UrlHelper.getUrlParameter("https://example.com/?axb=1", "a.b"));
    }
}
