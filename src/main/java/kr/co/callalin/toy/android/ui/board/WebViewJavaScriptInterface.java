/*
 * Lets page script call open(tagId), which asks the activity to pick a gallery image for that
 * element.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebViewJavaScriptInterface{

	final NXToyWebActivity activity;
	public WebViewJavaScriptInterface(NXToyWebActivity activity, Activity context) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void open(String tagId){
		activity.callGallery(tagId);
	}


}
