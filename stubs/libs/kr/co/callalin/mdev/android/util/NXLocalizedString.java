// Stand-in for the sign-in SDK's NXLocalizedString: the app's string for a locale.
package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class NXLocalizedString {
	public static String getText(Context context, String localeCode, int resId) {
		if (localeCode == null || localeCode.length() == 0) {
			return context.getString(resId);
		}
		String[] parts = localeCode.split("_");
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
		return context.createConfigurationContext(config).getString(resId);
	}
}
