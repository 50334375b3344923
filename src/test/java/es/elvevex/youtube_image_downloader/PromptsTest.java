/*
 * Checks that the rate and support prompts appear at their launch counts, that their main buttons
 * open the right pages, and that later and never behave as stored. Each Screens.startMain counts
 * as one launch. Counts and flags live in shared preferences that persist across starts within a
 * test.
 */
package es.elvevex.youtube_image_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import es.elvevex.youtube_image_downloader.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    /**
     * Starts the app as often as it takes to reach the prompt, and checks it comes no sooner.
     */
    private static View launchUntilPrompt(String tag, int launches) {
        // Example with 5: starts 1 to 4 must show no dialog, and start 5 must show it. The view is
        // returned so that its buttons can be pressed.
        for (int i = 1; i < launches; i++) {
            assertNull(Screens.dialog(Screens.startMain(), tag));
        }
        return Screens.dialog(Screens.startMain(), tag).requireView();
    }

    private static boolean neverAgain(String preferences) {
        // Reads the flag from the given file, the same one the launch counter checks before
        // counting.
        return RuntimeEnvironment.getApplication().getSharedPreferences(preferences, Context.MODE_PRIVATE).getBoolean("dont_show_again", false);
    }

    /**
     * After rate or help, later lets the prompt come at the next launch; never stores the flag, and it comes no more.
     */
    private static void laterThenNever(String tag, String preferences, View prompt) {
        String appName = prompt.getContext().getString(R.string.app_name);
        assertTrue(((TextView) prompt.findViewById(R.id.title)).getText().toString().contains(appName));
        assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains(appName));
        // Later closes the prompt without storing the flag. The next start, with the count still
        // past the threshold, shows the prompt again.
        Screens.click(prompt.findViewById(R.id.button_later));
        assertFalse(neverAgain(preferences));

        MainActivity activity = Screens.startMain();
        Screens.click(Screens.dialog(activity, tag).requireView().findViewById(R.id.button_never));
        assertNull(Screens.dialog(activity, tag));
        assertTrue(neverAgain(preferences));
        // With the flag set, no further start shows the prompt.
        assertNull(Screens.dialog(Screens.startMain(), tag));
    }

    private static void opens(View prompt, int button, String uri) {
        Screens.click(prompt.findViewById(button));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(uri), intent.getData());
    }

    @Test
    public void rateUsComesAtItsLaunchCountAndRateOpensTheStore() {
        opens(launchUntilPrompt("RateUsDialog", 5), R.id.button_rate, "market://details?id=es.elvevex.youtube_image_downloader");
        // The start after pressing rate is a sixth launch and prompts again, since rating stores
        // no flag.
        laterThenNever("RateUsDialog", "app_rater", Screens.dialog(Screens.startMain(), "RateUsDialog").requireView());
    }

    @Test
    public void supportUsComesAtItsLaunchCountAndHelpOpensThePage() {
        opens(launchUntilPrompt("PatreonDialog", 10), R.id.button_help, "https://www.patreon.com/sampledeveloper");
        laterThenNever("PatreonDialog", "app_patreon", Screens.dialog(Screens.startMain(), "PatreonDialog").requireView());
    }
}
