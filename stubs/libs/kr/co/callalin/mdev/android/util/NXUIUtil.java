// Stand-in for the sign-in SDK's NXUIUtil: builds a plain text view.
package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.widget.TextView;

public class NXUIUtil {
	public static TextView makeTextView(Context context, String text, int textSize) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(textSize);
		return tv;
	}
}
