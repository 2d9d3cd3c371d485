/*
 * Text stored per language code, with fallback to English.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Locale;

public class LocalizedText {
	private static Locale fallbackLocale = Locale.ENGLISH;

	@Dictionary(value = {String.class, String.class})
	@SerializedName(value = "s")
	private HashMap<String, String> translations = new HashMap<String, String>();

	/**
	 * Only the language part is looked up, so a French Canadian locale reads "fr". With neither it
	 * nor English present, any stored value is returned; HashMap gives no order guarantee, so
	 * which one is unspecified.
	 */
	public String getText(Locale locale) {
		if (translations.containsKey(locale.getLanguage())) {
			return translations.get(locale.getLanguage());
		} else if (translations.containsKey(fallbackLocale.getLanguage())) {
			return translations.get(fallbackLocale.getLanguage());
		} else if (translations.size() == 0) {
			return null;
		} else {
			return translations.values().iterator().next();
		}
	}
}
