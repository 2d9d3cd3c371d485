// Stand-in for the sign-in SDK's NXToyOffPushResult.
package kr.co.callalin.toy.api.result;

public class NXToyOffPushResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public int pushAgree;
		public String createdAt;
	}
}
