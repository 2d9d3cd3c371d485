/*
 * Shows the join-authentication web page. onCreate sets the layout, localizes the title, assigns
 * the inherited webview field from the layout and then calls initNXJoinAuth. The title is
 * refreshed on resume and on configuration change to follow the platform locale.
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

public class NXJoinUserAuthWebActivity extends NXNXComWebActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nxjoin);
		textViewSetting();

		// Assigned before initNXJoinAuth runs.
		webview = (WebView) findViewById(R.id.webview);

		initNXJoinAuth();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set up any change in the configuration
		textViewSetting();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    
	    super.onConfigurationChanged(newConfig);
	    // Refresh the resource
	    textViewSetting();
	}
	
	@Override
	public String loadingMessage()
	{		
		// Taken from the app's string resources, unlike the title, which goes through
		// NXLocalizedString.
		return getString(R.string.progress_loading);
	}
	
	public void Close(View view) 
	{	    
		// Finishes without calling setResult, unlike NXJoinSelectActivity.Close.
		finish();
	}
	
	public void textViewSetting()
	{
		TextView title =(TextView)findViewById(R.id.nxjoin_web_title);
		LOCALE locale = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale();
		title.setText(NXLocalizedString.getText(getApplicationContext(), locale.getLocaleCode(), R.string.nxjoin_title));
	}
}
