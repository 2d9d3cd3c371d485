/*
 * Reports a tap on the ending banner image to bannerManager.clickEndingBanner with click type 0,
 * leaving the activity open.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.view.View;

class EndingBannerImageClickListener implements View.OnClickListener {
    final NXToyEndingBannerActivity activity;

    EndingBannerImageClickListener(NXToyEndingBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bannerManager.clickEndingBanner(activity, activity.endingBanner, 0);
    }
}
