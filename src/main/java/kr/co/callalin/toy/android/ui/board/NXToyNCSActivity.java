/*
 * Opens the URL from the "url" intent extra, with query parameters appended from the JSON "params"
 * extra, in the base web activity. On API level 19 exactly, it instead hands the URL to an
 * external ACTION_VIEW handler and finishes. initUrl runs before super.onCreate, so url is set
 * before any base-class setup runs.
 */
package kr.co.callalin.toy.android.ui.board;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.util.NXStringUtil;

public class NXToyNCSActivity extends NXToyWebActivity {

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        initUrl();
        super.onCreate(savedInstanceState);

        // Matches only KITKAT itself, not later or earlier levels.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Set WebView type
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    public void initUrl() {
        String url = getIntent().getStringExtra("url");
        String params = getIntent().getStringExtra("params");

        StringBuilder parser = new StringBuilder();

        // The URL is appended unchanged and every parameter starts with "&", so the URL is
        // expected to already contain a "?".
        parser.append(url);

        if (NXStringUtil.isNotNull(params)) {
            // params is parsed as a generic JSON object, and only its "questionInfos" list is
            // used.
            Map<String, List<String>> stringListMap = new Gson().fromJson(params, Map.class);
            List<String> question = stringListMap.get("questionInfos");

            // Adds device details, e.g. "&P1=<model>&P2=Android+OS12" on a release "12" device.
            parser.append("&P1=");
            parser.append(Build.MODEL);
            parser.append("&P2=");
            parser.append("Android");
            parser.append("+");
            parser.append("OS");
            parser.append(Build.VERSION.RELEASE);

            if (question != null) {
                // Questions are numbered from P3, so the first becomes "&P3=..." and the second
                // "&P4=...", each value URL-encoded as UTF-8.
                for (int i = 0; i < question.size(); i++) {
                    parser.append("&");
                    parser.append("P");
                    parser.append((i+3));
                    parser.append("=");
                    try {
                        parser.append(URLEncoder.encode(question.get(i), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported in Java, so this handler is not reached in
                        // practice.
                        e.printStackTrace();
                    }
                }
            }
        }

        this.url = parser.toString();
    }

    /**
     * Get URL
     */
    @Override
    public String getURL() {
        return url;
    }

    /**
     * Get WebViewClient
     */
    @Override
    public WebViewClient getWebViewClient() {
        return new NXToyBaseWebViewClient(this);
    }

}
