// Stand-in for the sign-in SDK's NXDeviceUtil: screen size.
package kr.co.callalin.mdev.android.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class NXDeviceUtil {
	public static int getScreenWidth(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
