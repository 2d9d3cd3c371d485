// Stand-in for the sign-in SDK's NXClickListener: a click listener that drops a second click within half a second.
package kr.co.callalin.mdev.android.view.listener;

import android.os.SystemClock;
import android.view.View;

public class NXClickListener implements View.OnClickListener {
	private long lastClick;

	@Override
	public void onClick(View view) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClick < 500) {
			view.cancelPendingInputEvents();
		}
		lastClick = now;
	}
}
