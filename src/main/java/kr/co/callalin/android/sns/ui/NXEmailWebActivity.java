/*
 * Opens the URL from the "url" extra in a WebView, sending an x-toy-locale header with the first
 * load and with every link followed. NXToyBaseWebViewClient shows the progress dialog and hides
 * the buttons while a page loads. When loading ends it restores the close button, and the back
 * button only if there is history. On a load error the WebView is hidden for good, and either a
 * network toast or a dialog that finishes the activity is shown. onCreate fills url and builds the
 * dialog and stringWrapper before the view and WebView are set up and loaded, in that order.
 */
package kr.co.callalin.android.sns.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.android.sns.util.NXLocalizedStringWrapper;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;

/**
 * 이용약관, 개인정보 보호정책을 표시한다.
 *
 */
public class NXEmailWebActivity extends NPActivity {
	/**
	 * Intent extra key for the page address; NPEmailSignUpActivity sets it when opening the terms
	 * page.
	 */
	public static final String EXTRA_URL = "url";

	protected WebViewClient webviewClient;
	
	protected String url;
	protected NXProgressDialog progressDialog;

	protected WebView webView;
	protected Button btnClose;
	protected Button btnBack;
	protected NXLocalizedStringWrapper stringWrapper;
	
	/**
	 * Set only in onReceivedError and never cleared, so after one error onPageFinished no longer
	 * makes the WebView visible.
	 */
	boolean webViewErrorFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = new NXProgressDialog(this);
		stringWrapper = new NXLocalizedStringWrapper(this.getApplication());
		url = getURL();

		initContentView();
		initWebView();
		loadData();
	}
	
	protected String getURL() {
		return  getIntent().getStringExtra(EXTRA_URL);
	}
	
	
	protected void initContentView()
	{
		setContentView(R.layout.commonweb);
		btnBack = (Button) findViewById(R.id.btnBack);
		webView = (WebView) findViewById(R.id.npcommon_webview);
		btnClose = (Button) findViewById(R.id.btnClose);
	}
	protected void initWebView()
	{
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Set WebViewClient
		webView.setWebViewClient(getWebViewClient());
		
		WebSettings webSetting = webView.getSettings();
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
	}

	private void loadData() {
		progressDialog.show();
		
		webView.loadUrl(url , getToyExtraHeader());
	}
	
	final Map<String, String> getToyExtraHeader()
	{
		Map<String, String> extraHeader = new HashMap<String, String>();
		// Underscores in the locale code become hyphens, so a code such as "ja_JP" is sent as
		// "ja-JP".
		extraHeader.put("x-toy-locale", NXToyPlatformInfo.getDefaultPlatformInfo().getLocale().getLocaleCode().replace("_", "-"));
		return extraHeader;
	}
	
	public WebViewClient getWebViewClient()
	{
		webviewClient = new NXToyBaseWebViewClient();
		return webviewClient;
	}
	public void onCloseBtnClick(View view) {
		finish();
	}

	public void onBackBtnClick(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while a page is loading. Otherwise it steps back through WebView
		// history before closing the activity.
		if (progressDialog == null || !progressDialog.isShowing()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * Only connect, host lookup and unknown errors map to the network message. Every other code
	 * returns an empty string, which leads onReceivedError to show a dialog instead of a toast.
	 */
	public String getWebViewClientErrorText(int errorCode)
	{
		String messageString = "";
		switch (errorCode) {
		case WebViewClient.ERROR_CONNECT:
		case WebViewClient.ERROR_HOST_LOOKUP:
		case WebViewClient.ERROR_UNKNOWN:
			messageString = stringWrapper.getString(R.string.npres_check_network);
			break;
		default:
			break;
		}
		
		return messageString;
	}

	/**
	 * EULA 및 개인정보보호정책을 보여주기 위해 웹페이지를 열면 각각의 페이지 로드시 호출되는 {@link WebViewClient}이다. 
	 */
	public class NXToyBaseWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Both buttons stay hidden until onPageFinished brings them back.
			btnClose.setVisibility(View.GONE);
			if(btnBack != null) 
				btnBack.setVisibility(View.GONE);

			if(!isFinishing())
				progressDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
	 
			// The buttons are restored only while the dialog is still showing, so a repeat finish
			// call for the same load does nothing here.
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				btnClose.setVisibility(View.VISIBLE);

				checkCanGoBack(view, url);
			}

			if(!webViewErrorFlag ) 
				view.setVisibility(View.VISIBLE);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	 
			// Each link is loaded again through the activity's WebView so it carries the locale
			// header. Returning true stops the WebView from also loading the URL without it.
			webView.loadUrl(url, getToyExtraHeader());

			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			Log.e("WebViewERROR", "errorCode " + errorCode+ " description " + description + " url " + failingUrl);
			
			
			webViewErrorFlag = true;
			
			view.setVisibility(View.GONE);
			
			
			String errorMessageCode = getWebViewClientErrorText(errorCode);
			// When NXStringUtil.isNotNull accepts the mapped text, a short toast is shown.
			// Otherwise an alert titled with the error description appears, and its confirm button
			// finishes the activity.
			if(NXStringUtil.isNotNull(errorMessageCode))
				Toast.makeText(NXEmailWebActivity.this.getApplicationContext(), errorMessageCode, Toast.LENGTH_SHORT).show();
	 
			else{
				new AlertDialog.Builder(NXEmailWebActivity.this).setTitle(description)
				.setPositiveButton(stringWrapper.getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						NXEmailWebActivity.this.finish();
					}
				})
				.create().show();
			}
				
		}

		/**
		 * The back button is only ever made visible here, and onPageStarted is what hides it
		 * again.
		 */
		public void checkCanGoBack(WebView view,String url)
		{
			if (view.canGoBack()) {
				if(btnBack != null)
					btnBack.setVisibility(View.VISIBLE);
			}
		}
	}
}
