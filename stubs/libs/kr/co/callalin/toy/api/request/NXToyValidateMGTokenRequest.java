// Stand-in for the sign-in SDK's NXToyValidateMGTokenRequest: checks a backup code against the backups kept on the device.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyValidateMGTokenRequest extends NXToyRequest {
	String token;

	public void set(String token) {
		this.token = token;
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyResult result = new NXToyResult();
		if (token == null || store.getLong("backup:" + token, 0) == 0) {
			return fail(result, 2004, "The backup code is not valid.");
		}
		return result;
	}
}
