// Stand-in for the sign-in SDK's NXWebChromeClient: keeps a web page's file chooser callback and asks the subclass to pick a file.
package kr.co.callalin.mdev.android.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NXWebChromeClient extends WebChromeClient {
	protected final Activity context;
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> filePathCallback;

	public NXWebChromeClient(Activity context) {
		this.context = context;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
		filePathCallback = callback;
		showFileSelector();
		return true;
	}

	/** Opens a file picker; the result goes to the kept callback. */
	protected void showFileSelector() {
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	public ValueCallback<Uri[]> getFilePathCallback() {
		return filePathCallback;
	}

	public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
		this.filePathCallback = filePathCallback;
	}
}
