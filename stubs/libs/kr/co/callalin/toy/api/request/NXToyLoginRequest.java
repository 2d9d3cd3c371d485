// Stand-in for the sign-in SDK's NXToyLoginRequest: checks an id and password against the members kept on the device.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyLoginResult;
import kr.co.callalin.toy.api.result.NXToyResult;

/** The member-number look-up of an id and password, answered with the member's sign-in. */
public class NXToyLoginRequest extends NXToyGetNpsnRequest {

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyLoginResult result = new NXToyLoginResult();
		long npsn = member(store);
		if (npsn == 0) {
			return fail(result, 2001, NOT_A_MEMBER);
		}
		result.result.npSN = npsn;
		result.result.npToken = NPAccount.tokenFor(npsn);
		result.result.umKey = loginType + ":" + id;
		return result;
	}
}
