/*
 * Drives the page-load UI and link routing for the activity's web views. When a page starts
 * loading, the close and back buttons are hidden and the activity's progress dialog is shown. When
 * it finishes, the dialog is dismissed, the close button returns and the back button is
 * recomputed. Links with an http scheme load in the current view, and get the activity's extra
 * headers only when their host and scheme match the start URL. Other schemes go to an outside app.
 * A load error sets the activity's shared error flag, which keeps views hidden on later finishes.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXStringUtil;

public class NXToyBaseWebViewClient extends WebViewClient {
	final NXToyWebActivity activity;

	public NXToyBaseWebViewClient(NXToyWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.btnClose.setVisibility(View.GONE);
		if(activity.btnBack != null){
			activity.btnBack.setVisibility(View.GONE);
		}
		if(!activity.isFinishing()){
			activity.progressDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Buttons are restored only while the dialog is still showing, so a finish that arrives
		// after it was dismissed leaves the buttons as they are.
		if( activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.btnClose.setVisibility(View.VISIBLE);
			checkCanGoBack(view, url);
		}

		if(!activity.webViewErrorFlag){
			view.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.startsWith("http")) {
			if (isSameOrigin(url)) {
				// Loads into the activity's current view rather than the view passed in. The
				// return of true below stops WebView's own navigation for every URL.
				activity.currentWebView.loadUrl(url, activity.getToyExtraHeader());
			} else {
				activity.currentWebView.loadUrl(url);
			}
		} else {
			// mail 및 기타 url 처리 부분
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} catch (Exception e1) {
				NXLog.debug("" + e1.getMessage());
			}
		}

		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.e("WebViewERROR", "errorCode " + errorCode + " description " + description + " url " + failingUrl);

		activity.webViewErrorFlag = true;
		view.setVisibility(View.GONE);
		// Only connect, host-lookup and unknown errors yield text and a toast. Any other code
		// gives an empty string and falls through to a dialog titled with the description, whose
		// confirm button closes the activity.
		final String errorText = activity.getWebViewClientErrorText(errorCode);
		if (NXStringUtil.isNotNull(errorText)) {
			Toast.makeText(activity.getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(activity)
					.setTitle(description)
					.setPositiveButton(activity.localeManager.getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								activity.finish();
						}
					});
			alert.create().show();
		}

	}
	private boolean isSameOrigin(String url) {
		if (activity.url == null) {
			return false;
		}
		Uri base = Uri.parse(activity.url);
		Uri target = Uri.parse(url);
		return target.getHost() != null
				&& target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getScheme() != null
				&& target.getScheme().equalsIgnoreCase(base.getScheme());
	}

	public void checkCanGoBack(final WebView webView, final String url) {
		if (activity.btnBack != null) {
			// 오픈된 웹뷰가 없을때 or 새로 오픈된 웹뷰('새로 열기' => 버튼 활성화, '원래 있던 웹뷰' => 히스토리 여부에 따라)
			if (activity.webViewList.size() > 1) {
				activity.btnBack.setVisibility(View.VISIBLE);
			} else if (webView.canGoBack()) {
				activity.btnBack.setVisibility(View.VISIBLE);
			} else {
				activity.btnBack.setVisibility(View.GONE);
			}
		}
	}
}
