// Stand-in for the sign-in SDK's NPEndingBannerListener: what the user did on the ending banner.
package kr.co.callalin.npaccount.listener;

import android.app.Activity;

import kr.co.callalin.toy.api.result.NXToyResult;

public interface NPEndingBannerListener {
	void onExit(Activity activity);

	void onBannerClick(Activity activity, String uri);

	void onDismissBanner();

	void onFailed(NXToyResult result);
}
