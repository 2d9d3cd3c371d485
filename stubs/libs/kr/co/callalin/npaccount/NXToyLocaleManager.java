// Stand-in for the sign-in SDK's NXToyLocaleManager: the SDK's strings in the device's language.
package kr.co.callalin.npaccount;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;

public class NXToyLocaleManager {
	private static NXToyLocaleManager instance;

	public static synchronized NXToyLocaleManager getInstance() {
		if (instance == null) {
			instance = new NXToyLocaleManager();
		}
		return instance;
	}

	public String getString(int resId) {
		return NXLocalizedString.getText(NPAccount.getContext(), getLocale().getLocaleCode(), resId);
	}

	public NXLocale.LOCALE getLocale() {
		return NXToyPlatformInfo.getDefaultPlatformInfo().getLocale();
	}

	public NXLocale.COUNTRY getCountry() {
		return NXToyPlatformInfo.getDefaultPlatformInfo().getCountry();
	}
}
