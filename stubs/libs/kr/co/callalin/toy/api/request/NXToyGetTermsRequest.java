// Stand-in for the sign-in SDK's NXToyGetTermsRequest: the terms the service asks users to agree to.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyTermResult;
import kr.co.callalin.toy.api.result.model.NXToyTerm;

public class NXToyGetTermsRequest extends NXToyRequest {
	int termID;

	public void setTermID(int termID) {
		this.termID = termID;
	}

	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyTermResult result = new NXToyTermResult();
		for (NXToyTerm term : NPAccount.terms(store)) {
			if (termID == 0 || term.termID == termID) {
				result.result.terms.add(term);
			}
		}
		return result;
	}
}
