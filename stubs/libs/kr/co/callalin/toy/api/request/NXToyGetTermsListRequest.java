// Stand-in for the sign-in SDK's NXToyGetTermsListRequest: the list of terms, for the global service.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyTermsListResult;

public class NXToyGetTermsListRequest extends NXToyRequest {
	String termsMethod;

	public void setTermsMethod(String termsMethod) {
		this.termsMethod = termsMethod;
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyTermsListResult result = new NXToyTermsListResult();
		result.result.terms.addAll(NPAccount.terms(store));
		return result;
	}
}
