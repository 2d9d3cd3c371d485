/*
 * Opens the page server's "/auth" URL, carrying the client ID, npsn and np_token, with the
 * redirect set to "/cc", in the web view set up by NXToyWebActivity. Its WebViewClient injects a
 * JavaScript object named npaInfo after each load on the page server's host. That object exposes
 * device, locale and game meta info, the language pair and the email address as JSON. On OS
 * releases starting with "4." it also defines toyClientJS. checkCanGoBack hides the back button
 * and clears history on the "/cc" page. onCreate also requests external storage read permission
 * and sets isPermission to false when it is unavailable or denied.
 */
package kr.co.callalin.toy.android.ui.board;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class NXToyCSActivity extends NXToyWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    /**
     * Set WebView type
     */
    @Override
    protected int getViewType() {
        return 1;
    }

    /**
     * Get URL
     */
    @Override
    public String getURL() {

        String pageServerURL = NXToyRequestType.getPageServerURL();

        StringBuilder urlBuilder = new StringBuilder();
        // Produces pageServerURL +
        // "/auth?client_id=<id>&npsn=<npsn>&np_token=<token>&redirect_uri=/cc", with the values
        // appended exactly as returned.
        urlBuilder.append(pageServerURL);
        urlBuilder.append("/auth");
        urlBuilder.append("?client_id=");
        urlBuilder.append(commonPrefCtl.getServiceClientId());
        urlBuilder.append("&npsn=");
        urlBuilder.append(sessionManager.getSession().getNpsn());
        urlBuilder.append("&np_token=");
        urlBuilder.append(sessionManager.getSession().getNptoken());
        urlBuilder.append("&redirect_uri=/cc");

        return urlBuilder.toString();
    }

    /**
     * Init content view. base class method override.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
    }

    /**
     * Get WebViewClient
     */
    @Override
    public WebViewClient getWebViewClient() {
        // The overrides other than onPageFinished and checkCanGoBack only delegate to
        // NXToyBaseWebViewClient.
        return new NXToyBaseWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load on the page server's host. Each getter returns a JSON object string spliced in
                // as a JavaScript object literal, so those strings must stay valid JSON.
                String host = Uri.parse(url).getHost();
                // getHost can return null for URLs without a host, hence the null check. The host
                // match is case-insensitive, and pages on any other host never receive npaInfo.
                if (host != null && host.equalsIgnoreCase(Uri.parse(NXToyRequestType.getPageServerURL()).getHost())) {
                    view.loadUrl("javascript:npaInfo = { getInfoData: function() { return " + getMetaInfo() + "; },getAcceptLanguage: function() { return " + getLanguage() + "; },getEmailAddr: function() {return " + getEmailAddress() + "; } }");
                }

                // Runs only when the release string starts with "4."; popImage forwards to
                // window.Android.open, so it only works if the page can see an object named
                // Android.
                if (Build.VERSION.RELEASE.startsWith("4.")) {
                    view.loadUrl("javascript:toyClientJS = { popImage: function(popupId) { return window.Android.open(popupId); } }");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void checkCanGoBack(WebView view, String url) {
                // Exact string comparison, so the "/cc" URL with a trailing slash or a query does
                // not match. Clearing history there keeps back navigation from returning to the
                // "/auth" page.
                if (url.equals(NXToyRequestType.getPageServerURL() + "/cc")) {
                    view.clearHistory();
                    if(btnBack != null) {
                        btnBack.setVisibility(View.GONE);
                    }
                } else {
                    // When the view cannot go back, the button keeps whatever visibility it
                    // already had.
                    if (view.canGoBack()) {
                        if(btnBack != null) {
                            btnBack.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns {language, country, os, device, sdk, gameMetaInfo}, where gameMetaInfo is the "meta"
     * extra parsed as JSON, or {} when that extra is null or empty. If meta is not valid JSON, the
     * exception is caught and the returned object lacks gameMetaInfo, since that key is added
     * last.
     */
    final String getMetaInfo() {
        String meta = getIntent().getStringExtra("meta");

        JSONObject result = new JSONObject();
        try {
            result.put("language", npAccount.getLocale().getLocaleCode());
            result.put("country", npAccount.getCountry().getCountryCode());
            result.put("os", "Android " + Build.VERSION.RELEASE);
            result.put("device", Build.MODEL);
            result.put("sdk", "1.3.22");
            if (meta != null && !meta.equals("")) {
                result.put("gameMetaInfo", new JSONObject(meta));
            } else {
                result.put("gameMetaInfo", new JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    final String getEmailAddress() {
        JSONObject result = new JSONObject();
        try {
            // Only email logins send the session's account ID; other login types get emailAddr set
            // to an empty string.
            if (npAccount.getLoginType() == NPAccount.LOGIN_EMAIL) {
                result.put("emailAddr", sessionManager.getSession().getAccountId());
            } else {
                result.put("emailAddr", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * The same language and country pair that getMetaInfo includes, returned on its own.
     */
    final String getLanguage() {
        JSONObject result = new JSONObject();
        try {
            result.put("language", npAccount.getLocale().getLocaleCode());
            result.put("country", npAccount.getCountry().getCountryCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private void checkPermission() {
        final NXRuntimePermissionManager instance = NXRuntimePermissionManager.getInstance();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // Prompts only when the permission is declared in the manifest; otherwise isPermission is
        // set to false with no prompt.
        if (instance.isPermissionFromManifest(this, permissions[0])) {
            npAccount.requestPermissions(this, permissions, 100002, null, new NPRuntimePermissionListener() {
                @Override
                public void onResult(int requestCode, String[] permissions, int[] grantResults) {

                    // If every permission is granted, isPermission is left unchanged; any denial
                    // sets it to false.
                    if (NXRuntimePermissionManager.isGrantsAllPermission(grantResults)) {
                        NXLog.debug("Has External Storage");
                    } else {
                        isPermission = false;
                    }
                }
            });
        } else {
            isPermission = false;
        }
    }
}
