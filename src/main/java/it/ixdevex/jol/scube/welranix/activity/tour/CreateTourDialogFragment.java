package it.ixdevex.jol.scube.welranix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.ixdevex.jol.R;

import unnamed.CreateTourClickListener;
import unnamed.EditorDoneListener;
import unnamed.FinishClickListener;

/**
 * Full-screen activity styled as a dialog, used to enter a new tour's title and description.
 */
public class CreateTourDialogFragment extends FragmentActivity {

    /**
     * Result code that a child activity returns to make this screen close as well.
     */
    public static final int TOUR_SAVED_RESULT = 58;

    private Button acceptButton;
    private Button cancelButton;

    private TextView titleText;
    private TextView descriptionText;

    private TextInputLayout titleLayout;
    private TextInputLayout descriptionLayout;

    public static TextView getDescriptionView(CreateTourDialogFragment fragment) {
        return fragment.descriptionText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or it throws.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_tour);
        // Clearing these flags lets the window take focus and show the soft keyboard for its text
        // fields.
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        titleLayout = (TextInputLayout) findViewById(R.id.input_layout_title);
        descriptionLayout = (TextInputLayout) findViewById(R.id.input_layout_description);

        titleText = (EditText) findViewById(R.id.title_tour);
        titleText.setOnEditorActionListener(new EditorDoneListener(this));
        titleText.requestFocus();

        descriptionText = (EditText) findViewById(R.id.description_tour);

        titleText.addTextChangedListener(new TourTextWatcher(titleText));
        descriptionText.addTextChangedListener(new TourTextWatcher(descriptionText));

        // Show a Done action on the description keyboard
        descriptionText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        acceptButton = (Button) findViewById(R.id.button_accept);
        acceptButton.setOnClickListener(new CreateTourClickListener(this));

        cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves this screen open, whatever the requestCode.
        if (resultCode == TOUR_SAVED_RESULT)
            finish();
    }

    /**
     * Get the text on the title edit text
     *
     * @return  The title typed by the user
     */
    public String getTourTitle() {
        return titleText.getText().toString();
    }

    /**
     * Get the text on the description edit text
     *
     * @return  The description typed by the user
     */
    public String getTourDescription() {
        return descriptionText.getText().toString();
    }

    /**
     * Validates the user inputs by checking the typed title
     *
     * @return  True if the validation pass, otherwise false
     */
    private boolean validateTitle() {
        // Trimming means a title of only spaces counts as empty.
        if (titleText.getText().toString().trim().isEmpty()) {
            titleLayout.setError(getApplicationContext().getString(R.string.err_msg_title));
            focusAndShowKeyboard(titleText);
            // An empty title also disables the accept button. Watching the text re-enables it once
            // a non-blank title is typed.
            acceptButton.setClickable(false);

            return false;
        } else {
            titleLayout.setErrorEnabled(false);
            acceptButton.setClickable(true);
        }

        return true;
    }

    /**
     * Validates the user inputs by checking the typed description
     *
     * @return  True if the validation pass, otherwise false
     */
    private boolean validateDescription() {
        // Unlike the title, an empty description does not block the accept button.
        if (descriptionText.getText().toString().trim().isEmpty()) {
            descriptionLayout.setError(getApplicationContext().getString(R.string.err_msg_description));
            focusAndShowKeyboard(descriptionText);

            return false;
        } else {
            descriptionLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Request focus on a view and opens the input method window
     *
     * @param view  The view to focus
     */
    private void focusAndShowKeyboard(View view) {
        // The keyboard is forced only if focus was actually taken.
        if (view.requestFocus())
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Validates the watched edit text after each text change
     */
    class TourTextWatcher implements TextWatcher {
        private View view;

        private TourTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        public void afterTextChanged(Editable s) {
            // The edit text is picked by view id, so each watcher is meant to be bound to one of
            // the two fields in this layout.
            switch (view.getId()) {
                case R.id.title_tour:
                    validateTitle();
                    break;

                case R.id.description_tour:
                    validateDescription();
                    break;

                default:
                    break;
            }
        }
    }
}
