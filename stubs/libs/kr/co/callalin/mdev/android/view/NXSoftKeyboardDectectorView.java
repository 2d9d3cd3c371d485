// Stand-in for the sign-in SDK's NXSoftKeyboardDectectorView: tells when the soft keyboard shows or hides, from the window height.
package kr.co.callalin.mdev.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class NXSoftKeyboardDectectorView extends View {
	public interface OnShownKeyboardListener {
		void onShowSoftKeyboard();
	}

	public interface OnHiddenKeyboardListener {
		void onHiddenSoftKeyboard();
	}

	private OnShownKeyboardListener shownListener;
	private OnHiddenKeyboardListener hiddenListener;
	private boolean shown;

	public NXSoftKeyboardDectectorView(Context context) {
		super(context);
	}

	public NXSoftKeyboardDectectorView(Activity activity) {
		super(activity);
	}

	public void setOnShownKeyboard(OnShownKeyboardListener listener) {
		shownListener = listener;
	}

	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener) {
		hiddenListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The view fills the window, so the keyboard shows when the height shrinks by a quarter.
		if (oldh > 0 && h < oldh * 3 / 4 && !shown) {
			shown = true;
			if (shownListener != null) shownListener.onShowSoftKeyboard();
		} else if (oldh > 0 && h > oldh * 4 / 3 && shown) {
			shown = false;
			if (hiddenListener != null) hiddenListener.onHiddenSoftKeyboard();
		}
	}
}
