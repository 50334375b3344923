/*
 * Counts app launches in its own preferences file and shows the rate dialog from the fifth launch
 * on, until the "never" flag stored by that dialog ends both counting and prompting.
 */
package es.elvevex.utils.rater;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import es.elvevex.utils.dialog.RateUsDialog;

/**
 * Counts the launches of the app and asks the user to rate it once there are enough, until the
 * user picks "never" in RateUsDialog.
 */
public class AppRater {

    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void applicationHasLaunched(AppCompatActivity activity) {
        // The same file and flag that RateUsDialog writes when "never" is tapped.
        SharedPreferences preferences = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        if (preferences.getBoolean("dont_show_again", false)) {
            return;
        }

        int launches = preferences.getInt("launch_count", 0) + 1;
        preferences.edit().putInt("launch_count", launches).apply();

        // Example: launches 1 to 4 store 1 to 4 and return quietly. Launch 5 stores 5 and prompts,
        // and so does every launch after it until the flag is set.
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            new RateUsDialog().show(activity.getSupportFragmentManager(), "RateUsDialog");
        }
    }
}
