/*
 * Hosts a help-center page in a WebView whose address arrives in the intent extra "url", with
 * JavaScript on and the page fitted to the screen width. An inner WebViewClient shows a progress
 * dialog while each page loads and logs load errors. A WebChromeClient lets the page's file inputs
 * pick an image through the system chooser. The pending upload callback waits in a field until
 * onActivityResult hands it the picked Uri, or null on cancel, and then clears it.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.npaccount.NPAccount;

public class NXToyHelpCenterActivity extends NPActivity {
    private NPAccount npAccount;
    private WebView wv;
    NXProgressDialog progressDialog;
    /**
     * Pending callbacks from the page's file input: the openFileChooser overloads set the
     * single-Uri form and onShowFileChooser sets the array form. onActivityResult delivers to
     * whichever is set and then nulls it.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code that routes the chooser result launched from the chrome client back to
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpcenter);
        npAccount = NPAccount.getInstance(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        wv = (WebView) findViewById(R.id.nphelpcenter_webview);
        wv.setWebViewClient(new NPHelpCenterWebViewClient());

        // File chooser callbacks invoked by the WebView for file inputs
        wv.setWebChromeClient(new WebChromeClient() {
            // These overloads carry no @Override and are not part of the public WebChromeClient
            // API. All of them funnel into the two-argument form, which ignores acceptType and
            // always asks for images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, "");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A request that is still pending is answered with null first. Otherwise
                // overwriting the field would drop it and leave the page waiting.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), FILECHOOSER_RESULTCODE);
                // Returning true tells the WebView that this client took the request and will call
                // filePathCallback later.
                return true;
            }
        });

        wv.setVerticalScrollbarOverlay(true);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Created before loadUrl, so it exists when onPageStarted first calls show() on it.
        progressDialog = new NXProgressDialog(this);
        wv.loadUrl(url);
    }

    public void helpCenterClose(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // While a page loads the back key is swallowed. It takes effect again once onPageFinished
        // has dismissed the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(requestCode==FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage && null == mFilePathCallback) {
                return;
            }
            // A cancelled pick or missing data yields null, which each callback form receives as
            // an empty result. A picked image becomes a one-element array for the array form.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                mFilePathCallback = null;
            }
        }
    }

    class NPHelpCenterWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default behavior, so links keep loading inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error is only logged; the user sees no message from here.
            Log.e("HELPCENTER", "errorCode " + errorCode + " description " + description + " url " + failingUrl);
        }
    }
}
