/*
 * Extends the confirmation dialog with a text field. It inflates its own layout and lets the
 * parent bind the title, message and buttons. It then applies any preset hint, text and input type
 * to the field. onStart asks for the soft keyboard, and getText reads the field as it stands, so
 * the accept listener can call it before the dialog dismisses.
 */
package es.elvevex.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.elvevex.utils.R;

public class InputDialog extends ConfirmationDialog {

    private EditText mFieldContent;

    private Button mButtonAccept;
    private Button mButtonCancel;

    private String mText;
    private String mHint;
    /**
     * This is an Integer so that null means "keep the layout's input type".
     */
    private Integer mInputType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout must also contain the title, message and button ids, since the parent's
        // onViewCreated looks them up and sets listeners on the buttons.
        return inflater.inflate(R.layout.dialog_input_layout, container ,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super binds the title, message and buttons and sets the click handling; the field
        // lookup and its preset values are added here.
        super.onViewCreated(view, savedInstanceState);

        this.mFieldContent = view.findViewById(R.id.field);
        this.mButtonAccept = view.findViewById(R.id.button_accept);
        this.mButtonCancel = view.findViewById(R.id.button_cancel);

        // Set once with the view, so a restart keeps what the user typed.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The visible state makes the keyboard appear when the window gains focus. Any failure
            // is printed and ignored.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() {
        // Each preset is applied only if its setter was called before the view was created.
        if (mHint != null) {
            mFieldContent.setHint(mHint);
        }

        if (mText != null) {
            mFieldContent.setText(mText);
        }

        if (mInputType != null) {
            mFieldContent.setInputType(mInputType);
        }
    }


    /**********************************************
     * METHODS
     **********************************************/

    public void setHint(String hint) {
        this.mHint = hint;
    }

    /**
     * Takes an android.text.InputType flag value.
     */
    public void setInputType(int inputType) {
        this.mInputType = inputType;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getText() {
        // This reads the field itself, not mText, so it returns what the user typed. It needs the
        // view to exist.
        return mFieldContent.getText().toString();
    }
}
