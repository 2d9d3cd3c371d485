/*
 * Hosts a stack of WebViews for a board page, started from a URL, an optional POST body, a title
 * mode and a header choice, all taken from the launching intent. Views live in webViewList with
 * the shown one last and held in currentWebView. The chrome client pushes a view for each popup,
 * and back navigation first walks page history, then pops the top view, then leaves the activity.
 * Page script can ask for a gallery pick; the chosen image is read as base64 on a worker thread
 * and injected into the element whose id was saved in tagId.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXFileUtil;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.toy.session.NXToySession;

public class NXToyWebActivity extends NPActivity{
	public static final String EXTRA_VIEW_TYPE			= "viewType";
	public static final String EXTRA_URL 					= "url";
	public static final String EXTRA_TITLE 				= "title";
	public static final String EXTRA_POST_DATA 		= "postData";
	public static final String EXTRA_HAS_EXTRA_HEADERS 		= "hasExtraHeaders";
	
	/**
	 * Layout choice for initContentView: 0 shows a title text, 1 shows its own back button
	 * instead.
	 */
	public static final int WEBVIEW_VIEWTYPE_TITLE 		= 0;
	public static final int WEBVIEW_VIEWTYPE_NOTITLE 	= 1;

	protected NXToySessionManager sessionManager;
	protected NXToyLocaleManager localeManager;
	protected NPCommonPrefCtl commonPrefCtl;
	protected NPAccount npAccount;
	protected NXProgressDialog progressDialog;		//로딩 Web
	/**
	 * The layout's own view comes first, then one entry per open popup; the last entry is the one
	 * on screen.
	 */
	protected ArrayList<WebView> webViewList;
	protected WebView currentWebView;
	protected LinearLayout webViewContainer;
	protected WebViewClient webviewClient;
	protected NXWebChromeClient webChromeClient;

	protected TextView tvTitle;
	protected Button btnBack;
	protected Button btnClose;

	protected int viewType;
	protected String url;
	protected String postData;
	private boolean hasExtraHeaders;

	/**
	 * Once the web view client's error callback sets this, later onPageFinished calls keep the
	 * view hidden.
	 */
	boolean webViewErrorFlag;
	/**
	 * Element id from the last gallery request, used when the picked image is injected into the
	 * page.
	 */
	String tagId;
	/**
	 * Gates both image pickers; when false they show the denial toast instead of opening a
	 * chooser.
	 */
	protected boolean isPermission = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionManager = NXToySessionManager.getInstance(getApplicationContext());
		localeManager = NXToyLocaleManager.getInstance();
		npAccount = NPAccount.getInstance(this);
		commonPrefCtl = NPCommonPrefCtl.getInstance();

		progressDialog = new NXProgressDialog(this);
		webViewList = new ArrayList<>();
		
		viewType = getIntent().getIntExtra( EXTRA_VIEW_TYPE , WEBVIEW_VIEWTYPE_TITLE );
		url = getURL();
		postData = getIntent().getStringExtra( EXTRA_POST_DATA );
		hasExtraHeaders = getIntent().getBooleanExtra(EXTRA_HAS_EXTRA_HEADERS, false);
		// Order matters: initContentView finds the layout's WebView, initWebView then needs it to
		// attach clients, and loadData needs those clients in place before the first load.
		initContentView();
		initWebView(currentWebView);
		loadData();
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
	}
	
	protected String getURL() {
		return getIntent().getStringExtra(EXTRA_URL);
	}
	
	protected int getViewType() {
		return getIntent().getIntExtra( EXTRA_VIEW_TYPE , WEBVIEW_VIEWTYPE_TITLE );
	}
	
	protected void initContentView() {
		// Reads the type again through an overridable getter, so a subclass can change the layout
		// independently of the value read in onCreate.
		viewType = getViewType();
		
		if( viewType == WEBVIEW_VIEWTYPE_TITLE ) {
			setContentView(R.layout.web);
			String title = getIntent().getStringExtra( EXTRA_TITLE );
			tvTitle = (TextView) findViewById(R.id.tvWebtitle);
			if(NXStringUtil.isNotNull(title)){
				tvTitle.setText(title);
			}
		}else if(viewType == WEBVIEW_VIEWTYPE_NOTITLE ) {
			setContentView(R.layout.commonweb);
			btnBack = (Button) findViewById(R.id.btnBack);
		}
		
		// These ids are looked up for both layouts.
		webViewContainer= (LinearLayout) findViewById(R.id.webViewContainer);
		currentWebView = (WebView) findViewById(R.id.npcommon_webview);
		btnClose = (Button) findViewById(R.id.btnClose);
	}
	
	protected void initWebView(WebView webView) {
		// A new chrome client is made per view, so this field always refers to the client of the
		// most recently set-up view, and onActivityResult reads file callbacks from it.
		webChromeClient = new NXToyBaseChromeClient(this, this);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets scripts open windows, which reaches onCreateWindow in the chrome client instead of
		// replacing the current page.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		
		// closeWindow casts this field to NXToyBaseWebViewClient, so any override of
		// getWebViewClient must return that type or a subclass of it.
		webviewClient = getWebViewClient();

		webView.setWebViewClient(webviewClient);
		// Page script can call open(tagId) on an object named Android.
		webView.addJavascriptInterface(new WebViewJavaScriptInterface(this, this), "Android");
		webView.setWebChromeClient(webChromeClient);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		// Pushing the view and making it current is what the back and close logic rely on to find
		// the top view.
		webViewList.add(webView);
		currentWebView = webView;
	}


	private void loadData() {
		progressDialog.show();
		if(NXStringUtil.isNotNull( postData )){
			// A POST body is sent as UTF-8 and carries no extra headers; only the GET path adds
			// getToyExtraHeader.
			currentWebView.postUrl(url, postData.getBytes(Charset.forName("UTF-8")));
		}else{
			currentWebView.loadUrl(url, getToyExtraHeader());
		}

	}
	/**
	 * Builds either session headers or a locale and client-id pair, depending on the intent flag;
	 * e.g. a locale code ko_KR becomes x-toy-locale ko-KR in the second case.
	 */
	final Map<String, String> getToyExtraHeader() {
		Map<String, String> headers = new HashMap<>();
		String locale = npAccount.getLocale().getLocaleCode();

		if (hasExtraHeaders) {
			NXToySession session = sessionManager.getSession();
			headers.put("x-toy-npsn", String.valueOf(session.getNpsn()));
			headers.put("x-toy-nptoken", session.getNptoken());
			headers.put("x-toy-npacode", session.getNpaCode());
			headers.put("x-toy-country", npAccount.getCountry().getCountryCode());
			headers.put("x-toy-language", locale);
			headers.put("x-toy-os", "Android_" + Build.VERSION.RELEASE);

		} else {
			headers.put("x-toy-locale", locale.replace("_", "-"));
			headers.put("x-toy-client-id", commonPrefCtl.getServiceClientId());
		}

		return headers;
	}
	/**
	 * Override point for subclasses; initWebView calls it once per view.
	 */
	public WebViewClient getWebViewClient() {
		return new NXToyBaseWebViewClient(this);
	}

	public void onCloseBtnClick(View v) {
		NXToyWebActivity.this.finish();
	}
	
	public void onBackBtnClick(View v) {
		// Back presses are ignored while a page is still loading, so navigation never races the
		// progress dialog.
		if( progressDialog == null || !progressDialog.isShowing() ) {
			if( currentWebView.canGoBack() ) {
				currentWebView.goBack();
			} else if( webViewList.size() > 1 ) {
				// 팝업 닫기
				closeWindow();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same three-step rule as the on-screen back button.
		if( progressDialog == null || !progressDialog.isShowing() ) {
			if( currentWebView.canGoBack() ) {
				currentWebView.goBack();
			} else if( webViewList.size() > 1 ) {
				// 팝업 닫기
				closeWindow();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		//팝업된 웹뷰 안닫힌 부분까지 모두 정리한다. (현재 웹뷰까지 영향)
		for( int i = 0; i < webViewList.size(); i++ ) {
			if(webViewContainer != null) {
				webViewContainer.removeAllViews();
			}

			final WebView tempView = webViewList.get(i);
			tempView.stopLoading();
			tempView.loadUrl("about:blank");
			tempView.clearCache(true);
			tempView.destroyDrawingCache();
			tempView.removeAllViews();
			tempView.destroy();
		}
		webViewList.clear();
		super.onDestroy();
	}

	protected void closeWindow() {
		try {
			// The list entry is popped first while currentWebView still refers to it, so the old
			// top is destroyed and the new last entry becomes current. The back paths call this
			// only when the list holds more than one view.
			webViewList.remove(webViewList.size() - 1);

			this.currentWebView.stopLoading();
			currentWebView.loadUrl("about:blank");
			currentWebView.clearCache(true);
			currentWebView.destroyDrawingCache();
			currentWebView.removeAllViews();
			webViewContainer.removeView(currentWebView);
			currentWebView.destroy();
			
			currentWebView = webViewList.get(webViewList.size() - 1);
			// Re-adds the earlier view, because onCreateWindow removed every view from the
			// container when the popup opened.
			webViewContainer.addView(currentWebView);

			((NXToyBaseWebViewClient) this.webviewClient).checkCanGoBack(currentWebView, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void callGallery(String tagId) {
		if (isPermission) {
			this.tagId = tagId;
			Intent imageChooserActivity = new Intent();
			imageChooserActivity.setAction(Intent.ACTION_PICK);
			imageChooserActivity.setType("image/*");
			// Request code 10002 is matched in onActivityResult, which uploads the picked image.
			startActivityForResult(Intent.createChooser(imageChooserActivity, "Select Image"), 10002);
		} else {
			showPermissionDenyMsgToast();
		}
	}
	public void showPermissionDenyMsgToast() {
		Toast.makeText(this, String.format("[%s] %s", localeManager.getString(R.string.npres_runtime_permission_group_storage), localeManager.getString(R.string.npres_runtime_permission_message_after)), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are handled by the account object.
		npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Uri uri = null;
		// From Lollipop on, file inputs use a Uri-array callback. Older versions use a single-Uri
		// upload message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == 1 && webChromeClient.getFilePathCallback() != null) {
				switch (resultCode) {
					case Activity.RESULT_OK:
						Uri[] uris = null;
						String dataString = intent.getDataString();
						if (dataString != null) {
							// A result with no data string passes null, which ends the page's pick
							// without a file.
							uris = new Uri[]{Uri.parse(dataString)};
						}
						if (webChromeClient.getFilePathCallback() != null) {
							webChromeClient.getFilePathCallback().onReceiveValue(uris);
							// Clearing the callback after delivery lets the next file input open a
							// new chooser.
							webChromeClient.setFilePathCallback(null);
						}
						break;
					default:
						// Cancel or any other result still delivers null, so the page's pending
						// file input is released.
						Uri[] _uris = null;
						if (webChromeClient.getFilePathCallback() != null) {
							webChromeClient.getFilePathCallback().onReceiveValue(_uris);
							webChromeClient.setFilePathCallback(null);
						}
						break;
				}
			} else if (requestCode == 10002) {
				if (intent != null && resultCode == Activity.RESULT_OK) {
					uri = intent.getData();
				}
				if (uri != null) {
					uploadImage(uri);
				}
			} else {
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}else{
			// On older versions, only RESULT_OK results are handled; any other result leaves the
			// upload message as it is.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1) {
					if (webChromeClient.getUploadMessage() == null) {
						return;
					}

					if(intent != null &&  resultCode == Activity.RESULT_OK) {
						uri = intent.getData();
					}
					webChromeClient.getUploadMessage().onReceiveValue(uri);
					webChromeClient.setUploadMessage(null);
				} else if (requestCode == 10002) {
					if (intent != null && resultCode == Activity.RESULT_OK) {
						uri = intent.getData();
					}
					if(uri != null) {
						uploadImage(uri);
					}
				} else if (webChromeClient.getUploadMessage() != null) {
					// Any other request code with a pending upload message answers it with null.
					webChromeClient.getUploadMessage().onReceiveValue(null);
					webChromeClient.setUploadMessage(null);
				}
			}
		}
	}

	private void uploadImage(final Uri uri) {
		// The Uri is resolved to a file on the calling thread; only the base64 read runs in the
		// background.
		final File file = NXFileUtil.uriToFile(getApplicationContext(), uri);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				String base64 = NXFileUtil.fileToString(file);
				// Builds a javascript: URL that fills the element with id tagId with two hidden
				// inputs holding the base64 data and the escaped file name, then calls the page's
				// addImage on the name input.
				String url = "javascript:$(\"#" + tagId + "\").html(\"<input id='image' name='image_base64' type='text' style='display:none !important;' value='"+ base64 +"' /> <input id='image-name' name='image_name' type='text' style='display:none !important;' value='"+escapeForScript(file.getName())+"' />\");addImage($('#image-name'));";

				return url;
			}

			@Override
			protected void onPostExecute(String url) {
				super.onPostExecute(url);
				// onPostExecute runs on the main thread and loads into whichever view is current
				// at that moment.
				currentWebView.loadUrl(url);
			}
		}.execute();
	}
	
	private static String escapeForScript(String value) {
		// The & is replaced first so the entities made by later replacements are not escaped
		// twice; e.g. a'b becomes a&#39;b.
		return value.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;").replace("\\", "\\\\")
				.replace("\n", "&#10;").replace("\r", "&#13;");
	}

	/**
	 * 실제로 필요한 부분만 정의한다.
	 */
	
	public String getWebViewClientErrorText(int errorCode) {
		// An empty result tells the web view client to show a dialog instead of a toast.
		String errorText = "";
		switch (errorCode)
		{
			case WebViewClient.ERROR_CONNECT:                // 서버로 연결 실패
			case WebViewClient.ERROR_HOST_LOOKUP:            // 호스트 이름 조회 실패
			case WebViewClient.ERROR_UNKNOWN:                      // 일반 오류
				errorText = localeManager.getString(R.string.npres_check_network);
				break;
		}
		return errorText;
	}
 }
