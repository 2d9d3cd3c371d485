// Stand-in for the sign-in SDK's NXLog: writes to the Android log.
package kr.co.callalin.mdev.log;

import android.util.Log;

public class NXLog {
	public static void debug(String message) {
		Log.d("NXLog", String.valueOf(message));
	}

	public static void error(String message) {
		Log.e("NXLog", String.valueOf(message));
	}
}
