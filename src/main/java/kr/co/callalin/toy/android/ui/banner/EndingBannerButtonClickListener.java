/*
 * Reports a tap on the ending banner's custom button to bannerManager.clickEndingBanner with click
 * type 1, leaving the activity open.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.view.View;

class EndingBannerButtonClickListener implements View.OnClickListener {
    final NXToyEndingBannerActivity activity;

    EndingBannerButtonClickListener(NXToyEndingBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bannerManager.clickEndingBanner(activity, activity.endingBanner, 1);
    }
}
