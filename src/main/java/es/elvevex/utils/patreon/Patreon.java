/*
 * Counts app launches in a private preferences file and shows the support dialog from the tenth
 * launch on, until a stored "never" flag stops both the counting and the prompt.
 */
package es.elvevex.utils.patreon;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import es.elvevex.utils.dialog.PatreonDialog;

/**
 * Counts the launches of the app and asks the user for support once there are enough, until the
 * user picks "never" in PatreonDialog.
 */
public class Patreon {

    private static final int LAUNCHES_UNTIL_PROMPT = 10;

    public static void applicationHasLaunched(AppCompatActivity activity) {
        // The same file and flag that PatreonDialog writes when "never" is tapped.
        SharedPreferences preferences = activity.getSharedPreferences("app_patreon", Context.MODE_PRIVATE);
        if (preferences.getBoolean("dont_show_again", false)) {
            return;
        }

        // A missing count reads as 0, so the first launch stores 1.
        int launches = preferences.getInt("launch_count", 0) + 1;
        preferences.edit().putInt("launch_count", launches).apply();

        // The count keeps rising past the threshold, so launches 10, 11, 12 and on each prompt,
        // including after "later".
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            new PatreonDialog().show(activity.getSupportFragmentManager(), "PatreonDialog");
        }
    }
}
