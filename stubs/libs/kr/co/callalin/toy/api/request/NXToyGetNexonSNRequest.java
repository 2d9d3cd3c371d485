// Stand-in for the sign-in SDK's NXToyGetNexonSNRequest: the member number for an id and password.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyNexonSNResult;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyGetNexonSNRequest extends NXToyRequest {
	String id;
	String password;

	public void set(String id, String password) {
		this.id = id;
		this.password = password;
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyNexonSNResult result = new NXToyNexonSNResult();
		long npsn = NPAccount.checkMember(store, 1, id, password);
		if (npsn == 0) {
			return fail(result, 2001, "The id or password is not correct.");
		}
		result.result.nexonSN = npsn;
		return result;
	}
}
