// Stand-in for the sign-in SDK's NXLocale: the language and country codes the SDK screens choose by.
package kr.co.callalin.mdev.locale;

public class NXLocale {
	public enum LOCALE {
		KO_KR("ko_KR"), EN_US("en_US"), JA_JP("ja_JP"), ZH_CN("zh_CN"), ZH_TW("zh_TW"), TH_TH("th_TH"),
		DE_DE("de_DE"), FR_FR("fr_FR");

		private final String code;

		LOCALE(String code) {
			this.code = code;
		}

		public String getLocaleCode() {
			return code;
		}

		public static LOCALE fromCode(String code) {
			for (LOCALE l : values()) {
				if (l.code.equalsIgnoreCase(code) || l.code.substring(0, 2).equalsIgnoreCase(code)) {
					return l;
				}
			}
			return EN_US;
		}
	}

	public enum COUNTRY {
		Korea("KR"), Japan("JP"), USA("US"), China("CN"), Taiwan("TW"), Thailand("TH"), Germany("DE"), France("FR");

		private final String code;

		COUNTRY(String code) {
			this.code = code;
		}

		public String getCountryCode() {
			return code;
		}

		public static COUNTRY fromCode(String code) {
			for (COUNTRY c : values()) {
				if (c.code.equalsIgnoreCase(code)) {
					return c;
				}
			}
			return USA;
		}
	}
}
