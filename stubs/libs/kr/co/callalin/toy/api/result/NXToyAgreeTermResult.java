// Stand-in for the sign-in SDK's NXToyAgreeTermResult.
package kr.co.callalin.toy.api.result;

public class NXToyAgreeTermResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public String agreeAt;
	}
}
