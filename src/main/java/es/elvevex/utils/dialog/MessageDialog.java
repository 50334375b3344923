/*
 * Shows a dialog fragment with a title, a message, an accept button and a "never" control. Both
 * controls dismiss the dialog. The never control also stores a true flag under
 * dont_show_again_version_message, in preferences named after NutUtils.sAppName, so NutUtils.init
 * must run first for the flag to land in the expected file. Title and message come from setters
 * before showing and survive recreation through saved state. This class only writes the flag;
 * deciding whether to show the dialog is left to its caller.
 */
package es.elvevex.utils.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class MessageDialog extends DialogFragment implements View.OnClickListener {

    private TextView mLabelTitle;
    private TextView mLabelMessage;

    private Button mButtonAccept;
    private TextView mButtonNever;

    private String mTitle;
    private String mMessage;

    /**********************************************
     * INITIALIZATION
     **********************************************/

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.mLabelTitle = view.findViewById(R.id.title);
        this.mLabelMessage = view.findViewById(R.id.message);
        this.mButtonAccept = view.findViewById(R.id.button_accept);
        this.mButtonNever = view.findViewById(R.id.button_never);

        // Both controls share one listener, which onClick dispatches by id.
        this.mButtonAccept.setOnClickListener(this);
        this.mButtonNever.setOnClickListener(this);

        // When the system recreates the dialog, the title and message come from its saved state.
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            mTitle = savedInstanceState.getString("title");
            mMessage = savedInstanceState.getString("message");
        }

        // A null title or message leaves the layout's own text.
        if (mTitle != null) {
            mLabelTitle.setText(mTitle);
        }

        if (mMessage != null) {
            mLabelMessage.setText(mMessage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is set up in onStart, once the dialog exists: full width, content height,
        // centered, with a transparent background.
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves whatever the setters provided, so a recreated dialog shows the same text.
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
    }


    /**********************************************
     * INTERACTION
     **********************************************/

    private void onAcceptClick() {
        // Accepting writes nothing, so the dialog can be shown again later.
        dismiss();
    }

    private void onNeverClick() {
        // Store the preference to not show the dialog again

        SharedPreferences.Editor editor = getContext().getSharedPreferences(NutUtils.sAppName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean("dont_show_again_version_message", true);
            // apply updates memory at once and writes to disk in the background, so a read right
            // after already sees true.
            editor.apply();
        }

        dismiss();
    }


    /**********************************************
     * VIEW LISTENERS
     **********************************************/

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_accept) {
            onAcceptClick();
        } else if (v.getId() == R.id.button_never) {
            onNeverClick();
        }
    }


    /**********************************************
     * METHODS
     **********************************************/

    public void setTitle(String title) {
        // The title is read only in onViewCreated, so it must be set before the dialog is shown.
        this.mTitle = title;
    }

    public void setMessage(String message) {
        // The message takes effect only if set before the view is created.
        this.mMessage = message;
    }
}
