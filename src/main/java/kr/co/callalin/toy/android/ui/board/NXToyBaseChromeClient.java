/*
 * Handles script requests for new windows and file pickers in the owning activity's web pages. A
 * new window gets a fresh WebView set up by the activity's initWebView, which pushes it onto the
 * activity's view list and makes it current. A close request goes to the activity's closeWindow.
 * File selection opens an image chooser under request code 1, and the activity's onActivityResult
 * passes the result back to the stored file callback.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.mdev.log.NXLog;

public class NXToyBaseChromeClient extends NXWebChromeClient {

	final NXToyWebActivity activity;

	public NXToyBaseChromeClient(NXToyWebActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		try {
			// Clearing the container first means only the new popup is shown; closeWindow re-adds
			// the previous view when the popup closes.
			activity.webViewContainer.removeAllViews();
			activity.webViewContainer.setVisibility(View.VISIBLE);
			WebView atv = new WebView(activity);
			activity.initWebView(atv);
			atv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activity.webViewContainer.addView(atv);
			((WebView.WebViewTransport) resultMsg.obj).setWebView(atv);
			resultMsg.sendToTarget();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onCloseWindow(WebView window) {
		NXLog.debug("============onCloseWindow================");
		activity.closeWindow();
	}

	@Override
	protected void showFileSelector() {
		if (activity.isPermission) {
			Intent imageChooserActivity = new Intent(Intent.ACTION_GET_CONTENT);
			imageChooserActivity.addCategory(Intent.CATEGORY_OPENABLE);
			imageChooserActivity.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(imageChooserActivity, "Select Image"), 1);
		} else {
			activity.showPermissionDenyMsgToast();
		}
	}


}
