// Stand-in for the sign-in SDK's NXToyServiceInfoResult.
package kr.co.callalin.toy.api.result;

public class NXToyServiceInfoResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public String title;
		public String clientId;
		public int nxkATL;
	}
}
