/*
 * Listens to the ending banner: choosing exit shuts the app down through the manager, while
 * dismissal and failure are only logged.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.util.Log;

import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.toy.api.result.NXToyResult;

class EndingBannerListener implements NPEndingBannerListener {
    final EndingBannerTask outer;

    EndingBannerListener(EndingBannerTask outer) {
        this.outer = outer;
    }

    @Override
    public void onExit(Activity activity) {
        // The activity argument is ignored; the exit goes through the manager.
        outer.manager.exitApp();
    }

    @Override
    public void onBannerClick(Activity activity, String uri) {
    }

    @Override
    public void onDismissBanner() {
        Log.d("AndroidToyManager", "onDismissBanner");
    }

    @Override
    public void onFailed(NXToyResult nxResult) {
        Log.d("AndroidToyManager", "onFailed " + nxResult.toString());
    }
}
