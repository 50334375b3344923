/*
 * Shows a dialog fragment with a five-second countdown label that can't be cancelled; at zero it
 * dismisses itself and calls an optional callback. onViewCreated binds the label, and onStart
 * sizes the window and starts the countdown through init. onStop cancels the timer. Timer ticks
 * run on the timer's own thread and post each change to the UI thread, so the counter and the
 * label are only touched there. The callback must be set before the count reaches zero.
 */
package es.elvevex.utils.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.elvevex.utils.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdDialog extends DialogFragment {

    private TextView mLabelTime;

    /**
     * Receives a null Message once the count reaches zero. It may stay null.
     */
    private Handler.Callback mCallback;

    /**
     * Each init replaces this timer; it is null until onStart first runs.
     */
    private Timer mTimer;

    /**********************************************
     * INITIALIZATION
     **********************************************/

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ad_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLabelTime = view.findViewById(R.id.label_time);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Window window;
            // Any exception while sizing the window is printed, and the countdown below still
            // starts.
            if ((window = getDialog().getWindow()) != null) {
                // Full width and content height, with a transparent window background so only the
                // inflated layout is drawn.
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This runs on every onStart; onStop cancels the countdown, so each start begins it again.
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This stops ticks that haven't run yet. A tick already posted to the UI thread can still
        // change the label.
        mTimer.cancel();
    }

    /**
     * Starts a non-cancelable countdown that dismisses the dialog and notifies the callback when it reaches zero
     */
    private void init() {
        // Back presses and outside touches no longer close the dialog; only the countdown does.
        setCancelable(false);

        // A one-element array lets the anonymous runnables change the count. Each init starts a
        // fresh one at 5.
        final int[] seconds = {5};
        mLabelTime.setText(String.valueOf(seconds[0]));

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that fires after the fragment is detached is skipped.
                if (getActivity() == null || !isAdded()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs at once, so the label goes from 5 to 4 immediately.
                        // It reaches 0 on the fifth tick, about four seconds after start.
                        seconds[0]--;

                        mLabelTime.setText(String.valueOf(seconds[0]));

                        // Because this checks equality, the callback runs once per countdown;
                        // ticks before onStop only push the count below zero.
                        if (seconds[0] == 0) {
                            // The state-loss variant dismisses without throwing even if the
                            // activity has already saved its state.
                            dismissAllowingStateLoss();

                            if (mCallback != null) {
                                mCallback.handleMessage(null);
                            }
                        }
                    }
                });
            }
        };
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(timerTask, 0, 1000);
    }


    /**********************************************
     * METHODS
     **********************************************/

    public void setCallback(Handler.Callback callback) {
        // The callback isn't saved with the fragment, so it is lost if the system recreates the
        // dialog.
        this.mCallback = callback;
    }

}
