// Stand-in for the sign-in SDK's NXGraphicUtil: dip to pixel conversion.
package kr.co.callalin.mdev.android.util;

import android.content.Context;

public class NXGraphicUtil {
	public static int dipToPix(Context context, double dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
	}
}
