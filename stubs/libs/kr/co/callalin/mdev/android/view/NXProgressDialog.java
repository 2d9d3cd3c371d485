// Stand-in for the sign-in SDK's NXProgressDialog: a plain progress dialog.
package kr.co.callalin.mdev.android.view;

import android.app.ProgressDialog;
import android.content.Context;

public class NXProgressDialog extends ProgressDialog {
	public NXProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
