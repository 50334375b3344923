/*
 * Shows a dialog fragment with a title, a message and accept and cancel buttons, all set by the
 * caller through setters before showing. onViewCreated binds the views, routes both buttons to
 * onClick and fills the labels from the setters or from saved state. onSaveInstanceState keeps the
 * title and message, so recreation restores them. Each button runs its listener, if one is set,
 * and then dismisses the dialog. InputDialog reuses all of this with its own layout, which must
 * hold the same ids.
 */
package es.elvevex.utils.dialog;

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

import es.elvevex.utils.R;

public class ConfirmationDialog extends DialogFragment implements View.OnClickListener {

    private TextView mLabelTitle;
    private TextView mLabelMessage;

    private Button mButtonAccept;
    private Button mButtonCancel;

    private String mTitle;
    private String mMessage;

    /**
     * Called with the clicked button as its view. Neither listener is saved, so recreation loses
     * both.
     */
    private View.OnClickListener mOnAcceptClickListener;
    private View.OnClickListener mOnCancelClickListener;

    /**********************************************
     * INITIALIZATION
     **********************************************/

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.mLabelTitle = view.findViewById(R.id.title);
        this.mLabelMessage = view.findViewById(R.id.message);
        this.mButtonAccept = view.findViewById(R.id.button_accept);
        this.mButtonCancel = view.findViewById(R.id.button_cancel);

        // Both buttons share one listener; onClick tells them apart by id.
        this.mButtonAccept.setOnClickListener(this);
        this.mButtonCancel.setOnClickListener(this);

        // When the system recreates the dialog, the title and message come from its saved state.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mMessage = savedInstanceState.getString("message");
        }

        // A null title or message leaves the layout's own text in place.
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

        // Runs in onStart, once the dialog and its window exist. It makes the window full width
        // and content height, centered, with a transparent background.
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated. A null value comes back as null
        // and keeps the layout's text.
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
    }


    /**********************************************
     * INTERACTION
     **********************************************/

    private void onAcceptClick() {
        if (mOnAcceptClickListener != null) {
            // The listener runs before dismiss, so it can still read the dialog's views, such as
            // InputDialog's field.
            mOnAcceptClickListener.onClick(mButtonAccept);
        }

        dismiss();
    }

    private void onCancelClick() {
        if (mOnCancelClickListener != null) {
            mOnCancelClickListener.onClick(mButtonCancel);
        }

        dismiss();
    }


    /**********************************************
     * VIEW LISTENERS
     **********************************************/

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        if (v.getId() == R.id.button_accept) {
            onAcceptClick();
        } else if (v.getId() == R.id.button_cancel) {
            onCancelClick();
        }
    }


    /**********************************************
     * METHODS
     **********************************************/

    public void setTitle(String title) {
        // The title is read only in onViewCreated, so set it before showing; a later call doesn't
        // change the visible label.
        this.mTitle = title;
    }

    /**
     * Like the title, the message takes effect only if set before the view is created.
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setOnAcceptClickListener(View.OnClickListener listener) {
        this.mOnAcceptClickListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

}
