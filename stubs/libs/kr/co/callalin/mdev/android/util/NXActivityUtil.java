// Stand-in for the sign-in SDK's NXActivityUtil: whether some app can take an intent.
package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.Intent;

public class NXActivityUtil {
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
