// Stand-in for the sign-in SDK's NXToyLoginResult.
package kr.co.callalin.toy.api.result;

public class NXToyLoginResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public long npSN;
		public String npToken;
		public String umKey;
	}
}
