/*
 * Shows a dialog fragment asking the user to rate the app, with rate, never and later controls.
 * The title and message come from string resources, with every {app_name} replaced by
 * NutUtils.sAppName. Rate opens the store page for this app's package through a market URI. Never
 * stores a true dont_show_again flag in the app_rater preferences, and later only closes. Each
 * path dismisses, and nothing is kept across recreation.
 */
package es.elvevex.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.elvevex.utils.NutUtils;
import es.elvevex.utils.R;

public class RateUsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * This is static and is refilled from the context's package name each time a view is created,
     * so every instance in one app holds the same value.
     */
    private static String APP_PACKAGE;

    private TextView mLabelTitle;
    private TextView mLabelMessage;

    private Button mButtonRate;
    private TextView mButtonNever;
    private TextView mButtonLater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rate_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set here, before any click can reach onRateClick.
        APP_PACKAGE = getContext().getPackageName();

        this.mLabelTitle = view.findViewById(R.id.title);
        this.mLabelMessage = view.findViewById(R.id.message);
        this.mButtonRate = view.findViewById(R.id.button_rate);
        this.mButtonNever = view.findViewById(R.id.button_never);
        this.mButtonLater = view.findViewById(R.id.button_later);

        this.mButtonRate.setOnClickListener(this);
        this.mButtonNever.setOnClickListener(this);
        this.mButtonLater.setOnClickListener(this);

        // Every literal {app_name} in both resource strings is replaced with the app name.
        mLabelTitle.setText(getString(R.string.rate_us_title).replace("{app_name}", NutUtils.sAppName));
        mLabelMessage.setText(getString(R.string.rate_us_message).replace("{app_name}", NutUtils.sAppName));

    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is set up once the dialog exists: full width, content height, centered, with
        // a transparent background.
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**********************************************
     * INTERACTION
     *********************************************/

    private void onRateClick() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dismiss();
    }

    private void onNeverClick() {
        // The key name matches the one in the support dialog, but the file differs, so the two
        // flags don't clash.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("app_rater", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean("dont_show_again", true);
            // apply updates memory immediately and writes to disk in the background.
            editor.apply();
        }

        dismiss();
    }

    private void onLaterClick() {
        // Later writes nothing, so the dialog may appear again.
        dismiss();
    }


    /**********************************************
     * VIEW LISTENERS
     *********************************************/

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        if (v.getId() == R.id.button_rate) {
            onRateClick();
        } else if (v.getId() == R.id.button_never) {
            onNeverClick();
        } else if (v.getId() == R.id.button_later) {
            onLaterClick();
        }
    }
}
