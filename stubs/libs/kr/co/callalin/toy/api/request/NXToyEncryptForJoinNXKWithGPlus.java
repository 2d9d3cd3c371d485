// Stand-in for the sign-in SDK's NXToyEncryptForJoinNXKWithGPlus: seals an e-mail and nickname for the join page.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;
import android.util.Base64;

import kr.co.callalin.toy.api.result.NXToyNXKEncryptResult;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyEncryptForJoinNXKWithGPlus extends NXToyRequest {
	String email;
	String nickname;

	public void set(String email, String nickname) {
		this.email = email;
		this.nickname = nickname;
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyNXKEncryptResult result = new NXToyNXKEncryptResult();
		if (email == null) {
			return fail(result, 2002, "No e-mail given.");
		}
		result.result.encrypt = Base64.encodeToString((email + "\n" + nickname).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		return result;
	}
}
