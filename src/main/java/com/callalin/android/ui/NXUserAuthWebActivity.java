/*
 * Opens the real-name verification page, built from the appcrypt intent extra, in the base
 * activity's web view. The title is set to localized text on create, resume and configuration
 * change.
 */
package com.callalin.android.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.locale.NXLocale.LOCALE;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;

public class NXUserAuthWebActivity extends NXNXComWebActivity {

	public final static int REQ_NXAUTH_CODE = 38934;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nxjoin);
		textViewSetting();

		// It must be assigned before initNXAuth, which configures it and loads the page.
		webview = (WebView) findViewById(R.id.webview);
		initNXAuth();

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

	@Override
	public String loadingMessage() {
		return getString(R.string.progress_loading);
	}

	/**
	 * Finishes without setting a result, so a caller waiting for one gets the default cancel.
	 */
	public void Close(View v) {
		finish();
	}

	public void textViewSetting() {
		TextView textView = (TextView) findViewById(R.id.nxjoin_web_title);
		LOCALE locale = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale();
		textView.setText(NXLocalizedString.getText(getApplicationContext(),
				locale.getLocaleCode(), R.string.nxjoin_title));
	}
}
