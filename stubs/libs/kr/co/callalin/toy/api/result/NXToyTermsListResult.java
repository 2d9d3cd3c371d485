// Stand-in for the sign-in SDK's NXToyTermsListResult.
package kr.co.callalin.toy.api.result;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.api.result.model.NXToyTerm;

public class NXToyTermsListResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public List<NXToyTerm> terms = new ArrayList<NXToyTerm>();
	}
}
