// Stand-in for the sign-in SDK's NPFacebook: Facebook sharing, which needs the Facebook app.
package kr.co.callalin.android.sns.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.callalin.android.sns.NXAuthListener;

public class NPFacebook {
	private final Context context;

	public NPFacebook(Context context) {
		this.context = context;
	}

	/** Hands the text to the Facebook app's share screen. */
	public void share(Activity activity, Bundle state, String subject, String text, String url) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.setPackage("com.facebook.katana");
		it.putExtra(Intent.EXTRA_TEXT, "[" + subject + "]\n" + text + "\n" + url);
		activity.startActivityForResult(it, 64206);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NXAuthListener listener) {
		if (requestCode == 64206) {
			listener.onResult(resultCode == Activity.RESULT_OK ? 0 : 90401, null, null);
		}
	}
}
