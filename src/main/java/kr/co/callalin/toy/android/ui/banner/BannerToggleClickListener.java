/*
 * Toggles the "don't show today" choice for the banner on screen. The visibility of llToggleStatus
 * holds the toggle's state: GONE means off. Turning it on shows a toast and stores today's date as
 * yyyyMMdd against the banner's sn. Turning it off stores an empty string instead. loadBanner
 * resets the toggle to off for each new banner.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.view.View;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.util.NXDateUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;

class BannerToggleClickListener implements View.OnClickListener{
    final NXToyFullBannerActivity activity;

    BannerToggleClickListener(NXToyFullBannerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.llToggleStatus.getVisibility() == View.GONE) {
            activity.toggleOn();
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
            Toast.makeText(activity, localeManager.getString(R.string.dont_show_today), Toast.LENGTH_SHORT).show();

            // Example: a tap on the fifteenth of March 2024 stores "20240315" for that banner's
            // sn.
            activity.bannerManager.setNotShowDateForBanner(activity.bannerList.get(activity.currentBannerIdx).sn, NXDateUtil.getCurrentTimeFormat("yyyyMMdd"));
        } else {
            activity.toggleOff();
            activity.bannerManager.setNotShowDateForBanner(activity.bannerList.get(activity.currentBannerIdx).sn, "");
        }
    }
}
