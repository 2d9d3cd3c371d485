// Stand-in for the sign-in SDK's NXToyEmailListener: receives the result of an e-mail account call.
package kr.co.callalin.android.sns.manager;

import android.os.Bundle;

public interface NXToyEmailListener {
	void onComplete(int statusCode, String message, Bundle bundle);
}
