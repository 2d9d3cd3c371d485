// Stand-in for the sign-in SDK's NXToyGetNpsnRequest: looks up the member number for an id and password.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyNpsnResult;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyGetNpsnRequest extends NXToyRequest {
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
		NXToyNpsnResult result = new NXToyNpsnResult();
		long npsn = member(store);
		if (npsn == 0) {
			return fail(result, 2001, NOT_A_MEMBER);
		}
		result.result.npsn = npsn;
		return result;
	}

	static final String NOT_A_MEMBER = "The id or password is not correct.";

	/** The member number of the id and password among the members kept on the device, 0 for none. */
	long member(SharedPreferences store) {
		return NPAccount.checkMember(store, loginType, id, password);
	}
}
