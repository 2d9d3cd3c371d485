// Stand-in for the sign-in SDK's NXBannerManager: banner clicks and "do not show today", kept on the device.
package kr.co.callalin.npaccount.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.toy.api.result.model.NXToyBanner;

public class NXBannerManager {
	private static NXBannerManager instance;

	private final Context context;
	private final SharedPreferences prefs;
	private NPEndingBannerListener endingBannerListener;

	private NXBannerManager(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("toy_banner", Context.MODE_PRIVATE);
	}

	public static synchronized NXBannerManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NXBannerManager(context);
		}
		return instance;
	}

	public void setEndingBannerListener(NPEndingBannerListener listener) {
		endingBannerListener = listener;
	}

	public void setNotShowDateForBanner(int sn, String date) {
		prefs.edit().putString("notShow:" + sn, date).apply();
	}

	public String getNotShowDateForBanner(int sn) {
		return prefs.getString("notShow:" + sn, "");
	}

	/** Click types: 0 image, 1 button. Land type 0 opens the url in the browser. */
	public void clickBanner(Activity activity, NXToyBanner banner, int clickType) {
		String url = clickType == 0 ? banner.imgLandURL : banner.landURL;
		if (url != null && url.length() > 0) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/** Click types: 0 image, 1 button, 2 quit, 3 back key. */
	public void clickEndingBanner(Activity activity, NXToyBanner banner, int clickType) {
		NPEndingBannerListener listener = endingBannerListener;
		if (clickType == 2) {
			if (listener != null) listener.onExit(activity);
		} else if (clickType == 3) {
			if (listener != null) listener.onDismissBanner();
		} else {
			String url = clickType == 0 ? banner.imgLandURL : banner.landURL;
			if (listener != null) listener.onBannerClick(activity, url);
			clickBanner(activity, banner, clickType);
		}
	}
}
