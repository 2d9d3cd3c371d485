// Stand-in for the sign-in SDK's NXToast: a toast with the SDK's text.
package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.widget.Toast;

public class NXToast {
	private final Toast toast;

	private NXToast(Toast toast) {
		this.toast = toast;
	}

	public static NXToast makeText(Context context, String text, int duration, int gravity) {
		Toast t = Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		if (gravity != 0) {
			t.setGravity(gravity, 0, 0);
		}
		return new NXToast(t);
	}

	public void show() {
		toast.show();
	}
}
