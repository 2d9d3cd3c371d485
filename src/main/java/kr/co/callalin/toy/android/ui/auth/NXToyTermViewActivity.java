/*
 * Shows one term document whose title and body the caller passes as string extras, plus a
 * description line from NXToyLocaleManager that is refreshed on resume and on configuration
 * change.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.NXToyLocaleManager;

public class NXToyTermViewActivity extends NPActivity {
	/**
	 * Intent extra keys the caller uses for the title and body text.
	 */
	public static final String TERM_TITLE = "termTitle";
	public static final String TERM_CONTENT = "termContent";

	private NXToyLocaleManager localeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npterms_view);
		localeManager = NXToyLocaleManager.getInstance();
		textViewSetting();
		Intent intent = getIntent();

		// A missing extra yields null, which TextView.setText shows as empty text.
		String termTitle = intent.getStringExtra(TERM_TITLE);
		String termContent = intent.getStringExtra(TERM_CONTENT);
		NXLog.debug(termTitle);
		NXLog.debug(termContent);

		TextView titleTextView = (TextView) findViewById(R.id.nptermview_title);
		TextView contentTextView = (TextView) findViewById(R.id.nptermview_content);

		titleTextView.setText(termTitle);
		contentTextView.setText(termContent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		textViewSetting();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		textViewSetting();
	}

	public void Close(View view) {
		// Closes the screen without setting a result.
		finish();
	}

	/**
	 * Only the description is localized; the title and content come from the intent and are not
	 * set again here.
	 */
	public void textViewSetting(){
		((TextView) findViewById(R.id.npterm_description)).setText(localeManager.getString(R.string.nptermsview_description));
	}
}
