// Stand-in for the sign-in SDK's NXCommmonButton: the SDK's plain button.
package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NXCommmonButton extends Button {
	public NXCommmonButton(Context context) {
		super(context);
	}

	public NXCommmonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
