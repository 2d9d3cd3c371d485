/*
 * Reports a tap on the go button for the banner on screen to npAccount.clickBanner with click type
 * 1; the image tap passes 0.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.view.View;

class BannerGoClickListener implements View.OnClickListener{
    final NXToyFullBannerActivity activity;

    BannerGoClickListener(NXToyFullBannerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.npAccount.clickBanner(activity, activity.bannerList.get(activity.currentBannerIdx), 1);
    }
}
