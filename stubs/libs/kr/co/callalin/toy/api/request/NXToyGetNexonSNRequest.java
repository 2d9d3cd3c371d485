// Stand-in for the sign-in SDK's NXToyGetNexonSNRequest: the member number for an id and password.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.toy.api.result.NXToyNexonSNResult;
import kr.co.callalin.toy.api.result.NXToyResult;

/** The member-number look-up of an id and password of the maker's own sign-in (login type 1). */
public class NXToyGetNexonSNRequest extends NXToyGetNpsnRequest {

	public void set(String id, String password) {
		set(id, password, 1);
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyNexonSNResult result = new NXToyNexonSNResult();
		long npsn = member(store);
		if (npsn == 0) {
			return fail(result, 2001, NOT_A_MEMBER);
		}
		result.result.nexonSN = npsn;
		return result;
	}
}
