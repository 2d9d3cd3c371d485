// Stand-in for the sign-in SDK's NXAuthListener: receives the result of a sign-in service call.
package kr.co.callalin.android.sns;

import android.os.Bundle;

public interface NXAuthListener {
	void onResult(int resultCode, String description, Bundle result);
}
