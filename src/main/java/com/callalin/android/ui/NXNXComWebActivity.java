/*
 * Hosts account pages in a WebView on top of a request session that is rebuilt from a JSON intent
 * extra, or created empty when that extra is absent. Subclasses set their layout, assign webview,
 * then call one init method; each init method first installs the shared client and settings, then
 * loads or posts its page. The join flow chains two requests: service info sets serviceATLLevel,
 * then the encrypt request runs and its result builds the join address on the UI thread. The
 * client catches nxp links: a popup starts another activity for a result, and that result comes
 * back through onActivityResult as a JavaScript call into the page.
 */
package com.callalin.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.toy.api.request.NXToyEncryptForJoinNXKWithGPlus;
import kr.co.callalin.toy.api.request.NXToyGetSvcInfoRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyNXKEncryptResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyServiceInfoResult;
import kr.co.callalin.toy.app.NXToyRequestFactory;
import kr.co.callalin.toy.session.NXToySession;

public abstract class NXNXComWebActivity extends NPActivity {

	public static final String EXTRA_APPCRYPT = "appcrypt";

	public static final String EXTRA_TOY_SESSION = "toySession";

	/**
	 * Each subclass must assign this before calling an init method, and before a back press can
	 * reach onBackPressed.
	 */
	public WebView webview;

	/**
	 * Stays 0 until the service info reply arrives; only the value 2 turns into needverify=1 in
	 * the join address.
	 */
	int serviceATLLevel = 0;

	/**
	 * Intent extra keys; initNXJoin reads the email and nickname values and passes them to the
	 * encrypt request.
	 */
	public static String EMAIL = "email";
	public static String NICKNAME = "nickname";
	public static String BIRTHDAY = "birtyday";

	private NXToySession session = null;

	public NXProgressDialog progressDialog;

	@Override
	public void onBackPressed() {
		// Back is handed to the page script rather than finishing the activity, so the page
		// decides whether to step back or close.
		webview.loadUrl("javascript:MFW.Back();");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		progressDialog = new NXProgressDialog(this);

		// Without the extra, requests are built from a new empty session.
		if (intent.hasExtra(EXTRA_TOY_SESSION)) {
			String sessionString = intent.getStringExtra(EXTRA_TOY_SESSION);
			this.session = NXJsonUtil.fromObject(sessionString,
					NXToySession.class);
		} else {
			this.session = new NXToySession();
		}
	}

	/**
	 * Every init method calls this first, so progress handling and nxp link handling apply to
	 * every page.
	 */
	private void initWebView() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new NXJoinWebViewClient(this));
		webview.setWebChromeClient(new WebChromeClient());

		WebSettings settings = webview.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	public void initNXJoin() {
		initWebView();

		// Shown before any request, because nothing is loaded yet; it is dismissed on page finish,
		// on a load error or on encrypt failure.
		progressDialog.show();

		Intent intent = getIntent();
		final String stringExtra = intent.getStringExtra(EMAIL);
		final String stringExtra2 = intent.getStringExtra(NICKNAME);

		final NXToyEncryptForJoinNXKWithGPlus plus = (NXToyEncryptForJoinNXKWithGPlus) NXToyRequestFactory
				.createRequest(NXToyRequestType.EncryptForJoinNXKWithGPlus,
						session);
		NXToyGetSvcInfoRequest request = (NXToyGetSvcInfoRequest) NXToyRequestFactory
				.createRequest(NXToyRequestType.GetSvcInfo, session);

		assert plus != null;
		plus.setListener(new NXToyRequestListener() {

			@Override
			public void onComplete(final NXToyResult result) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						NXToyNXKEncryptResult joinResult = ((NXToyNXKEncryptResult) result);

						// Example: with serviceATLLevel 2 the address carries needverify=1 and the
						// encrypt value as appcrypt; with 0 or 1 it carries needverify=0.
						if (joinResult.errorCode == 0) {

							String url = "https://member.example/mobile/join/mobilejoin.aspx?esscode=218&pagetype=2&needverify="
									+ (serviceATLLevel == 2 ? "1" : "0")
									+ "&appcrypt=" + joinResult.result.encrypt;

							webview.loadUrl(url);
						} else {
							// The dialog is dismissed before finishing, and the error text is
							// shown through the application context.
							progressDialog.dismiss();
							finish();
							Toast.makeText(getApplicationContext(),
									joinResult.errorText, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		});

		assert request != null;
		request.setListener(new NXToyRequestListener() {

			@Override
			public void onComplete(NXToyResult result) {

				NXToyServiceInfoResult serviceInfoResult = ((NXToyServiceInfoResult) result);
				NXToyServiceInfoResult.ResultSet resultSet = serviceInfoResult.result;
				// The result set is read before the error check; on failure the level becomes 1,
				// which still gives needverify=0.
				if (result.errorCode == 0) {
					serviceATLLevel = resultSet.nxkATL;
				} else {
					serviceATLLevel = 1;
				}
				// The encrypt request runs only from here, so serviceATLLevel is always set before
				// the join address is built.
				plus.set(stringExtra, stringExtra2);
				plus.exec();
			}
		});

		request.execAsync();
	}

	/**
	 * Reads the url and postdata extras that the popup branch of shouldOverrideUrlLoading puts
	 * into its intent, and posts the data as bytes in the default charset.
	 */
	public void initNXJoinAuth() {
		initWebView();

		Intent serviceIntent = getIntent();
		String url = serviceIntent.getStringExtra("url");
		String postdata = serviceIntent.getStringExtra("postdata");

		webview.postUrl(url, postdata.getBytes());
	}

	public void initNXAuth() {
		initWebView();
		String url = "https://member.example/mobile/verify/realname.aspx?pagetype=2&appcrypt="
				+ getIntent().getStringExtra(EXTRA_APPCRYPT);
		webview.loadUrl(url);
	}

	public void initSearchID() {
		initWebView();
		String url = "https://member.example/mobile/find/findid.aspx?pagetype=2";
		webview.loadUrl(url);
	}

	public void initSearchPW() {
		initWebView();
		String url = "https://member.example/mobile/find/findpwd.aspx?pagetype=2";
		webview.loadUrl(url);
	}

	/**
	 * Handles RESULT_OK from any request code and turns the retData query string into a call on
	 * the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("onActivityResult", "result");

		if (resultCode == RESULT_OK) {
			String retData = data.getStringExtra("retData");
			Log.e("PAPA", retData);

			ArrayList<String> parseQueryString = parseQueryString(retData);

			// The first value names the JavaScript function, the rest are its string arguments.
			// Each is decoded as the web view would decode it and then written as a string
			// literal, so a quote or script in a value stays text.
			String javafunc = "javascript:window";
			for (String name : Uri.decode(parseQueryString.get(0)).split("\\."))
				javafunc += "[" + jsString(name) + "]";
			javafunc += "(";
			for (int i = 1; i < parseQueryString.size(); i++) {
				javafunc += jsString(Uri.decode(parseQueryString.get(i)));
				if (i + 1 < parseQueryString.size())
					javafunc += ",";
			}
			javafunc += ");";
			webview.loadUrl(javafunc);

		}
	}

	/**
	 * Inner class, so the setResult and finish calls with no receiver act on the enclosing
	 * activity.
	 */
	public class NXJoinWebViewClient extends WebViewClient {

		private String authpopupPrefix = "nxp://authpopup/?openurl=";
		private String webviewClosePrefix = "nxp://webviewclose";
		private String authSuccessPrefix = "nxp://authsuccess/?callbackfunc=";
		private String userverifySuccessPrefix = "nxp://realnamesuccess";

		private NXNXComWebActivity activity;

		public NXJoinWebViewClient(NXNXComWebActivity myActivity) {
			this.activity = myActivity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Log.e("ERROR", errorCode + " " + description + " " + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			Log.e("SSS", url);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Log.e("EEE", url);
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("TTT", url);

			if (url.startsWith(authpopupPrefix)) {

				// Splits the popup URL into the page address and its post data
				String redirectString = url.replace(authpopupPrefix, "");
				int breakIndex = redirectString.indexOf("?");

				String turl = redirectString.substring(0, breakIndex);
				String postdata = redirectString.substring(breakIndex + 1)
						.replace("protocol=webkit", "");
				Log.e("TTT2", turl);
				Log.e("TTT3", postdata);

				Intent i = new Intent(activity, NXJoinUserAuthWebActivity.class);

				i.putExtra("url", turl + "?protocol=webkit");
				i.putExtra("postdata", postdata);

				// Request code 1111; onActivityResult does not check it.
				activity.startActivityForResult(i, 1111);

			} else if (url.startsWith(webviewClosePrefix)) {
				setResult(RESULT_CANCELED);
				activity.finish();
			} else {

				// Everything after the first '?' is returned, e.g. "callbackfunc=f&a=1", for the
				// caller to parse in onActivityResult.
				if (url.startsWith(authSuccessPrefix)) {
					Intent data = new Intent();
					data.putExtra("retData",
							url.substring(url.indexOf('?') + 1));

					setResult(RESULT_OK, data);
					finish();
				}

				else if (url.startsWith(userverifySuccessPrefix)){
					
				}

				// Success links and all other links fall through to the default handling; only the
				// popup and close branches consume the link.
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}
	}

	/**
	 * Each subclass supplies its loading text.
	 */
	abstract public String loadingMessage();

	/**
	 * A JavaScript string literal of the text: every character but an ASCII letter or digit is
	 * written as its four-digit unicode escape.
	 */
	private static String jsString(String text) {
		StringBuilder literal = new StringBuilder("'");
		for (char c : text.toCharArray()) {
			// Only ASCII letters and digits stay literal. Quotes, backslashes, line breaks and
			// non-ASCII characters all become escapes, so the result cannot end the literal early.
			if (c < 128 && Character.isLetterOrDigit(c)) {
				literal.append(c);
			} else {
				literal.append(String.format("\\u%04x", (int) c));
			}
		}
		return literal.append("'").toString();
	}

	/**
	 * Keeps only the values of pairs with exactly one '=', in order, and drops the keys and leaves
	 * the values undecoded. Example: "a=1&b&c=2=3&d=" gives ["1"], because split drops the
	 * trailing empty value of "d=".
	 */
	public static ArrayList<String> parseQueryString(String param) {
		ArrayList<String> tarr = new ArrayList<String>();
		String[] splitQ = param.split("&");
		for (int i = 0; i < splitQ.length; i++) {
			String[] splitVal = splitQ[i].split("=");
			if (splitVal.length == 2) {
				tarr.add(splitVal[1]);
			}
		}
		return tarr;
	}
}
