/*
 * Reports a tap on the quit-game row with click type 2, then finishes the ending banner activity;
 * the other two taps leave it open.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.view.View;

class EndingBannerGoClickListener implements View.OnClickListener {
    final NXToyEndingBannerActivity activity;

    EndingBannerGoClickListener(NXToyEndingBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bannerManager.clickEndingBanner(activity, activity.endingBanner, 2);
        activity.finish();
    }
}
