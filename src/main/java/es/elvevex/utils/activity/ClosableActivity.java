package es.elvevex.utils.activity;

import android.os.Handler;
import android.widget.Toast;

import es.elvevex.utils.R;

/**
 * It hooks the back button to show a toast and closes the app if you click the button twice
 */
public abstract class ClosableActivity extends BaseActivity {

    private static final long BACK_CLICK_DELAY = 2000;

    private boolean mBackButtonBeenClicked = false;


    @Override
    public void onBackPressed() {
        // This is a second press within the window, so the normal back action runs.
        if (mBackButtonBeenClicked) {
            super.onBackPressed();
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.click_twice_to_close_the_app), Toast.LENGTH_SHORT).show();
        mBackButtonBeenClicked = true;
        // After BACK_CLICK_DELAY ms (2 s) the flag is cleared, so a later press only shows the
        // toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBackButtonBeenClicked = false;
            }
        }, BACK_CLICK_DELAY);
    }
}
