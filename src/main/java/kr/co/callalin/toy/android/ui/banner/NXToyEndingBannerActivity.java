/*
 * Shows the ending banner: an image, a custom button and a quit-game row. Each of these reports
 * taps to NXBannerManager.clickEndingBanner with its own click type (0, 1 and 2), and back press
 * reports 3. The banner arrives as JSON in the endingBanner extra. A missing image or button text
 * is replaced by localized defaults and a bundled drawable, along with the matching landing type
 * and URL. textViewSetting re-applies the quit label on create, resume and configuration change.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.banner.NXBannerManager;
import kr.co.callalin.toy.api.result.model.NXToyBanner;

public class NXToyEndingBannerActivity extends NPActivity {

    /**
     * Package-visible so the click listeners can pass it on. It is non-null by the end of
     * onCreate, and the listeners read it at tap time.
     */
    NXToyBanner endingBanner;

    NXBannerManager bannerManager;
    private NXToyLocaleManager localeManager;

    @Override
    public void onBackPressed() {
        // The back press is reported as click type 3 before the default back handling closes the
        // activity.
        bannerManager.clickEndingBanner(this, endingBanner, 3);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.endingbanner);

        localeManager = NXToyLocaleManager.getInstance();

        bannerManager = NXBannerManager.getInstance(getApplicationContext());

        textViewSetting();

        ImageView iv = (ImageView) findViewById(R.id.npendingbanner_img);
        Button btn = (Button) findViewById(R.id.npendingbanner_custom_btn);
        LinearLayout llGo = (LinearLayout) findViewById(R.id.npendingbanner_endgame_btn);

        String bannerJson = getIntent().getStringExtra("endingBanner");
        // getStringExtra returns null when the extra is absent, so the extra must be present. An
        // empty string skips parsing and falls to the default banner.
        if (!bannerJson.equals("")) {
            endingBanner = new Gson().fromJson(bannerJson, NXToyBanner.class);
        }

        // Either no JSON was given or it parsed to null. Build a complete default banner with both
        // land types set to 0.
        if (endingBanner == null) {
            endingBanner = new NXToyBanner();
            endingBanner.buttonText = localeManager.getString(R.string.npendingbanner_btn_text);
            endingBanner.imgLandType = 0;
            endingBanner.imgLandURL = localeManager.getString(R.string.npendingbanner_img_landurl);
            endingBanner.imgURL = "";
            endingBanner.landType = 0;
            endingBanner.landURL = localeManager.getString(R.string.npendingbanner_btn_landurl);
            iv.setImageResource(R.drawable.endingbanner_default_72);
            btn.setText(endingBanner.buttonText);
        } else {
            if (endingBanner.imgURL != null && !endingBanner.imgURL.equals("")) {
                // The shared loader is destroyed first so that init applies this memory-cache
                // configuration rather than any earlier one.
                if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).build();


                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).build();
                ImageLoader.getInstance().init(config);
                ImageLoader.getInstance().displayImage(endingBanner.imgURL, iv, options);
            } else {
                // With no image URL, the image and its landing fields fall back to the bundled
                // drawable and the localized default URL, with type 0.
                endingBanner.imgLandType = 0;
                endingBanner.imgLandURL = localeManager.getString(R.string.npendingbanner_img_landurl);
                endingBanner.imgURL = "";
                iv.setImageResource(R.drawable.endingbanner_default_72);
            }

            if (endingBanner.buttonText != null && !endingBanner.buttonText.equals("")) {
                btn.setText(endingBanner.buttonText);
            } else {
                // With no button text, the button's label, landing type and URL all take their
                // localized defaults together.
                endingBanner.landType = 0;
                endingBanner.buttonText = localeManager.getString(R.string.npendingbanner_btn_text);
                endingBanner.landURL = localeManager.getString(R.string.npendingbanner_btn_landurl);
                btn.setText(endingBanner.buttonText);
            }
        }

        // Listeners read endingBanner at tap time, so any defaults filled in above are what they
        // report.
        iv.setOnClickListener(new EndingBannerImageClickListener(this));
        btn.setOnClickListener(new EndingBannerButtonClickListener(this));

        llGo.setOnClickListener(new EndingBannerGoClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on resume so the label picks up the locale manager's current string.
        textViewSetting();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applied after a configuration change for the same reason as in onResume.
        textViewSetting();
    }

    public void textViewSetting() {
        TextView tvGoText = (TextView) findViewById(R.id.npendingbanner_go_text_tv);
        tvGoText.setText(localeManager.getString(R.string.quit_game));
    }


}
