// Stand-in for the sign-in SDK's NPGoogleSignIn: Google sign-in, from the Google accounts on the device.
package kr.co.callalin.android.sns;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NPGoogleSignIn {
	private final Context context;
	private Account signedIn;

	public NPGoogleSignIn(Context context) {
		this.context = context;
	}

	public void login(Activity activity, NXAuthListener listener) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length == 0) {
			listener.onResult(90201, "No Google account on this device.", null);
			return;
		}
		signedIn = accounts[0];
		listener.onResult(0, null, null);
	}

	public void getUserInfo(Activity activity, NXAuthListener listener) {
		if (signedIn == null) {
			listener.onResult(90400, "Not signed in.", null);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_EMAIL", signedIn.name);
		bundle.putString("KEY_PERSON_NAME", signedIn.name.split("@")[0]);
		listener.onResult(0, null, bundle);
	}

	public void logout(Activity activity, NXAuthListener listener) {
		signedIn = null;
		if (listener != null) {
			listener.onResult(0, null, null);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
