package es.elvevex.utils.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A full screen splash Activity that shows a layout and then launches the target Activity
 * <p>
 * The target Activity must be declared in the class
 */
public abstract class SplashActivity extends BaseActivity {

    private Timer mTimer;

    /**
     * @return The target intent to be run after the delay
     */
    protected abstract Intent getTargetIntent();


    /**
     * @return The layout to be inflated as contentView
     */
    protected abstract int getLayout();


    /**
     * @return The delay after which the target Intent should be fired
     */
    protected abstract int getDelay();


    @Override
    protected boolean isFullScreen() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayout());

        // The TimerTask runs on the Timer's background thread. getTargetIntent() is called when
        // the delay ends, not in onCreate.
        mTimer = new Timer();
        // getDelay() is taken as milliseconds, the unit Timer.schedule expects.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(getTargetIntent());
                finish();
            }
        }, getDelay());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends opens nothing, and the timer's thread ends.
        mTimer.cancel();
    }
}
