// Stand-in for the sign-in SDK's NXToyLoginRequest: checks an id and password against the members kept on the device.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyLoginResult;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyLoginRequest extends NXToyRequest {
	String id;
	String password;
	int loginType;

	public void set(String id, String password, int loginType) {
		this.id = id;
		this.password = password;
		this.loginType = loginType;
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyLoginResult result = new NXToyLoginResult();
		long npsn = NPAccount.checkMember(store, loginType, id, password);
		if (npsn == 0) {
			return fail(result, 2001, "The id or password is not correct.");
		}
		result.result.npSN = npsn;
		result.result.npToken = NPAccount.tokenFor(npsn);
		result.result.umKey = loginType + ":" + id;
		return result;
	}
}
