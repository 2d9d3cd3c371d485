// Stand-in for the sign-in SDK's NXEditText: an EditText that reports text changes and IME actions to its owner.
package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class NXEditText extends EditText {
	public interface NPTextChangedListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public NXEditText(Context context) {
		super(context);
	}

	public NXEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Reports only real changes of the text, not the re-setting of the same text. */
	public void setListener(final NPTextChangedListener listener) {
		addTextChangedListener(new TextWatcher() {
			private String last = getText().toString();

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().equals(last)) {
					last = s.toString();
					listener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setEditorActionListener(TextView.OnEditorActionListener listener) {
		setOnEditorActionListener(listener);
	}

	public void setImeOption(int options) {
		setImeOptions(options);
	}

	public void setTextColorHint(int color) {
		setHintTextColor(color);
	}

	public void setTransformationMethod() {
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setFocus() {
		requestFocus();
	}

	public void showSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, 0);
	}

	public void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
