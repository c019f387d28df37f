package ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ring.sltnm.R;

/**
 * Text edit view with a clear button within. Button becomes visible when text is
 * present on view. Pressing clear button erases all text.
 */
public class ClearableEditText extends RelativeLayout {
	private EditText editText;
    private Button clearButton;
	LayoutInflater inflater = null;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Initializes view components and widgets. This method is called during all
	 * the constructors of the class to initialize a new instance of this view.
	 */
	private void init() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated views its children, which lets the
		// findViewById calls below find them.
		inflater.inflate(R.layout.clearable_edit_text, this, true);
		editText = (EditText) findViewById(R.id.etSearch);
		clearButton = (Button) findViewById(R.id.clearable_button_clear);
        // The field is empty at creation, so the button starts hidden until the watcher sees text.
        clearButton.setVisibility(View.INVISIBLE);
		setupClearButton();
		setupTextWatcher();
	}

	public EditText getEditText() {
		return editText;
	}
	
	public Button getClearButton() {
		return clearButton;
	}

	/**
	 * Sets up the onClickListener that triggers the text deletion
	 */
	private void setupClearButton() {
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged with length 0, which hides the button
				// again.
				editText.setText("");
			}

		});
	}

	/**
	 * Sets up the textWatcher that controls the visibility of clear button
	 * according to if there is text present on the view
	 */
	private void setupTextWatcher() {
	    editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// An error is cleared only once two or more characters are present, so a single
				// character leaves it shown.
				if (s.toString().length() > 1) {
					editText.setError(null, null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs on every change, including programmatic setText, so visibility always
				// tracks the current length.
				if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
			}

	    });
	}

}
