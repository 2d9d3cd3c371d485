// Stand-in for the sign-in SDK's NXToyCountryResult.
package kr.co.callalin.toy.api.result;

public class NXToyCountryResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public String country;
	}
}
