// Stand-in for the sign-in SDK's NXToyUserInfoResult.
package kr.co.callalin.toy.api.result;

import kr.co.callalin.toy.api.result.model.NXToyUserInfo;

public class NXToyUserInfoResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public long npsn;
		public String npToken;
		public String npaCode;
		public int pushAgree;
		public NXToyUserInfo npsnUserInfo = new NXToyUserInfo();
	}
}
