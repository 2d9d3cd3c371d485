// Stand-in for the sign-in SDK's NXToyEncryptForNXKRealNameAuthentication: seals the session for the name check page.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;
import android.util.Base64;

import kr.co.callalin.toy.api.result.NXToyNXKEncryptResult;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyEncryptForNXKRealNameAuthentication extends NXToyRequest {
	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyNXKEncryptResult result = new NXToyNXKEncryptResult();
		if (session.getNpsn() == 0) {
			return fail(result, 2003, "Not signed in.");
		}
		result.result.encrypt = Base64.encodeToString((session.getNpsn() + "\n" + session.getNptoken()).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		return result;
	}
}
