// Stand-in for the sign-in SDK's NXToyPlatformInfo: the device's locale and country.
package kr.co.callalin.toy.api.request.tools.platforminfo;

import java.util.Locale;

import kr.co.callalin.mdev.locale.NXLocale;

public class NXToyPlatformInfo {
	private static final NXToyPlatformInfo DEFAULT = new NXToyPlatformInfo();

	public static NXToyPlatformInfo getDefaultPlatformInfo() {
		return DEFAULT;
	}

	public NXLocale.LOCALE getLocale() {
		Locale l = Locale.getDefault();
		return NXLocale.LOCALE.fromCode(l.getLanguage() + "_" + l.getCountry());
	}

	public NXLocale.COUNTRY getCountry() {
		return NXLocale.COUNTRY.fromCode(Locale.getDefault().getCountry());
	}
}
