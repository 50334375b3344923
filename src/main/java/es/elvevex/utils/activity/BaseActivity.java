/*
 * Lets a subclass choose a full-screen window: onCreate runs the parent setup, then asks
 * isFullScreen and, on true, sets the full-screen flag.
 */
package es.elvevex.utils.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every Activity of the library: override isFullScreen to hide the status bar
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * @return Whether the window is shown full screen
     */
    protected boolean isFullScreen() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFullScreen()) {
            // Passing the flag as both value and mask changes only that bit and leaves the
            // window's other flags as they were.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
