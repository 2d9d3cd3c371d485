/*
 * On close, moves the full-screen banner activity to its next banner. Once the index passes the
 * last banner, asks npAccount to dismiss the activity. Back press does the same, except that it
 * waits out a loading page.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener{
    final NXToyFullBannerActivity activity;

    BannerCloseClickListener(NXToyFullBannerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The increment happens before the bounds check, so the index ends at bannerList.size()
        // when the banners are exhausted.
        activity.currentBannerIdx++;
        if (activity.currentBannerIdx < activity.bannerList.size()) {
            activity.loadBanner();
        } else {
            activity.npAccount.dismissBannerActivity(activity);
        }
    }
}
