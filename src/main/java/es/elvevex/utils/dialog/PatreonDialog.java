/*
 * Shows a dialog fragment asking the user for support, with help, never and later controls. The
 * title and message come from string resources, with every {app_name} replaced by
 * NutUtils.sAppName. Help opens a fixed web page in a new task, never stores a true
 * dont_show_again flag in the app_patreon preferences, and later only closes; each path dismisses.
 * The class keeps no state of its own, so recreation rebuilds the same text.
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

public class PatreonDialog extends DialogFragment implements View.OnClickListener {

    private TextView mLabelTitle;
    private TextView mLabelMessage;

    private Button mButtonHelp;
    private TextView mButtonNever;
    private TextView mButtonLater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_patreon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.mLabelTitle = view.findViewById(R.id.title);
        this.mLabelMessage = view.findViewById(R.id.message);
        this.mButtonHelp = view.findViewById(R.id.button_help);
        this.mButtonNever = view.findViewById(R.id.button_never);
        this.mButtonLater = view.findViewById(R.id.button_later);

        // All three controls share one listener; onClick dispatches them by id.
        this.mButtonHelp.setOnClickListener(this);
        this.mButtonNever.setOnClickListener(this);
        this.mButtonLater.setOnClickListener(this);

        // String.replace swaps every literal occurrence, so a resource reading "Help {app_name}"
        // with app name Notes becomes "Help Notes".
        mLabelTitle.setText(getString(R.string.help_us_title).replace("{app_name}", NutUtils.sAppName));
        mLabelMessage.setText(getString(R.string.help_us_message).replace("{app_name}", NutUtils.sAppName));
    }

    @Override
    public void onStart() {
        super.onStart();

        // In onStart the dialog's window exists, so it is set here to full width, content height,
        // centered, with a transparent background.
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**********************************************
     * INTERACTION
     *********************************************/

    private void onHelpClick() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The flag starts the browser activity in its own task.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse("https://www.patreon.com/sampledeveloper"));
            // If no app can open the page, the exception is printed and the dialog still
            // dismisses.
            startActivity(browserIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dismiss();
    }

    private void onNeverClick() {
        // This file and key are separate from the rate dialog's and message dialog's, so each
        // "never" choice is independent.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("app_patreon", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean("dont_show_again", true);
            // apply updates memory immediately and writes to disk in the background.
            editor.apply();
        }

        dismiss();
    }

    private void onLaterClick() {
        // Later writes nothing, so the dialog may be shown again.
        dismiss();
    }


    /**********************************************
     * VIEW LISTENERS
     *********************************************/

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        if (v.getId() == R.id.button_help) {
            onHelpClick();
        } else if (v.getId() == R.id.button_never) {
            onNeverClick();
        } else if (v.getId() == R.id.button_later) {
            onLaterClick();
        }
    }
}
