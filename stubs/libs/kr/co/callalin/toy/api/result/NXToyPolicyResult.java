// Stand-in for the sign-in SDK's NXToyPolicyResult.
package kr.co.callalin.toy.api.result;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.api.result.model.NXToyPolicy;

public class NXToyPolicyResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public List<NXToyPolicy> policy = new ArrayList<NXToyPolicy>();
	}
}
