// Stand-in for the sign-in SDK's NXProgressDialog: a plain progress dialog that says it is loading.
package kr.co.callalin.mdev.android.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.callalin.marchinglegions.R;

public class NXProgressDialog extends ProgressDialog {
	public NXProgressDialog(Context context) {
		super(context);
		setCancelable(false);
		setMessage(context.getString(R.string.progress_loading));
	}
}
