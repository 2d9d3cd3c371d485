// Stand-in for the sign-in SDK's NXStringUtil: null-or-empty checks.
package kr.co.callalin.mdev.util;

public class NXStringUtil {
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isValidEmail(CharSequence s) {
		return s != null && android.util.Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}
}
