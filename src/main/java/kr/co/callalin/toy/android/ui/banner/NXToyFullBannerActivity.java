package kr.co.callalin.toy.android.ui.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callalin.marchinglegions.R;

import java.util.List;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.banner.NXBannerManager;
import kr.co.callalin.toy.api.result.NXToyBannerListResult;
import kr.co.callalin.toy.api.result.model.NXToyBanner;

public class NXToyFullBannerActivity extends NPActivity {

    NPAccount npAccount;

    /**
     * Must hold at least one banner, because onCreate calls loadBanner with index 0
     * unconditionally.
     */
    List<NXToyBanner> bannerList;

    /**
     * Index into bannerList of the banner on screen. It starts at 0, is only ever incremented, and
     * reaching bannerList.size() ends the activity.
     */
    int currentBannerIdx;
    NXBannerManager bannerManager;
    /**
     * Package-visible because BannerToggleClickListener reads its visibility as the toggle state.
     */
    LinearLayout llToggleStatus;
    protected NXProgressDialog progressDialog;
    private ImageView ivClose;
    private LinearLayout llToggle, llGo;
    private TextView tvGoText;
    private WebView wv;

    /**
     * A String.format template. %s takes the escaped image URL, and %% becomes a literal percent
     * sign in the CSS width.
     */
    private String formattedHtml = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0\">" +
            "</head>" +
            "<body style='margin:0;padding:0; background-color:darkgray;'>" +
            "<script>function c(){document.location.href='npbanner://clickimg';}</script>" +
            "<style type='text/css'>img { width: 100%% ; height: auto; }</style>" +
            "<img onclick='c()' src=\"%s\"/>" +
            "</body>" +
            "</html>";

    @Override
    public void onBackPressed() {
        // Back is ignored while a banner page is still loading.
        if (progressDialog != null && progressDialog.isShowing()) return;

        // Same advance-or-dismiss step as BannerCloseClickListener.
        currentBannerIdx++;
        if (currentBannerIdx < bannerList.size()) {
            loadBanner();
        } else {
            npAccount.dismissBannerActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner);
        currentBannerIdx = 0;
        npAccount = NPAccount.getInstance(this);
        bannerManager = NXBannerManager.getInstance(this);
        wv = (WebView) findViewById(R.id.npbanner_webview);
        wv.setWebViewClient(new NPBannerWebViewClient());
        wv.setVerticalScrollbarOverlay(true);
        wv.setBackgroundColor(Color.DKGRAY);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        progressDialog = new NXProgressDialog(this);

        String bannerJsonList = getIntent().getStringExtra("NPGetBannerListResultSet");
        NXToyBannerListResult.ResultSet result = new Gson().fromJson(bannerJsonList, NXToyBannerListResult.ResultSet.class);

        bannerList = result.bannerList;

        ivClose = (ImageView) findViewById(R.id.npbanner_close_iv);
        ivClose.setOnClickListener(new BannerCloseClickListener(this));
        llToggleStatus = (LinearLayout) findViewById(R.id.npbanner_toggle_status_ll);
        llToggle = (LinearLayout) findViewById(R.id.npbanner_toggle_ll);

        llToggle.setOnClickListener(new BannerToggleClickListener(this));

        llGo = (LinearLayout) findViewById(R.id.npbanner_go_ll);
        llGo.setOnClickListener(new BannerGoClickListener(this));

        tvGoText = (TextView) findViewById(R.id.npbanner_go_text_tv);
        // Caps the go label at half the screen width. For example, a 1080-pixel-wide display gives
        // a 540-pixel maximum.
        tvGoText.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.5));

        loadBanner();
    }

    /**
     * String.valueOf turns a null imgURL into the text "null" rather than throwing.
     */
    final void loadBanner() {
        // the image URL is escaped so it cannot break out of the src attribute
        String data = String.format(formattedHtml, TextUtils.htmlEncode(String.valueOf(bannerList.get(currentBannerIdx).imgURL)));
        wv.loadDataWithBaseURL(null, data, "text/html", "UTF8", null);

        // Each banner starts with the toggle shown off, whatever date may already be stored for
        // it.
        toggleOff();

        if (bannerList.get(currentBannerIdx).buttonText != null && !bannerList.get(currentBannerIdx).buttonText.equals("")) {
            llGo.setVisibility(View.VISIBLE);
            tvGoText.setText(bannerList.get(currentBannerIdx).buttonText);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space when the banner has no
            // button text.
            llGo.setVisibility(View.INVISIBLE);
        }
    }

    final void toggleOn() {
        llToggleStatus.setVisibility(View.VISIBLE);
        llToggle.setBackgroundResource(R.drawable.toggle_bg_t);
    }

    final void toggleOff() {
        llToggleStatus.setVisibility(View.GONE);
        llToggle.setBackgroundResource(R.drawable.toggle_bg_n);

    }

    class NPBannerWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for each page load, including each loadDataWithBaseURL call from loadBanner.
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("npbanner://clickimg")) {
                // Guards against reporting a tap when the index is already past the last banner.
                if (currentBannerIdx < bannerList.size())
                    npAccount.clickBanner(NXToyFullBannerActivity.this, bannerList.get(currentBannerIdx), 0);

                // Returning true stops the WebView from trying to load the custom npbanner scheme.
                return true;
            }
            // Any other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

            // Load errors are only logged. The activity stays on the current banner and does
            // nothing else with the error.
            Log.e("BANNERERROR", "errorCode " + errorCode + " description " + description + " url " + failingUrl);
        }
    }

}
