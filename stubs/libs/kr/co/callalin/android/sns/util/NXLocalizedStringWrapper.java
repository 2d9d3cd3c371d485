// Stand-in for the sign-in SDK's NXLocalizedStringWrapper: the app's strings in the device's language.
package kr.co.callalin.android.sns.util;

import android.content.Context;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;

public class NXLocalizedStringWrapper {
	private final Context context;

	public NXLocalizedStringWrapper(Context context) {
		this.context = context;
	}

	public String getString(int resId) {
		return NXLocalizedString.getText(context, NXToyPlatformInfo.getDefaultPlatformInfo().getLocale().getLocaleCode(), resId);
	}
}
