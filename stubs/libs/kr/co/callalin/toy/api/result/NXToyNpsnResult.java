// Stand-in for the sign-in SDK's NXToyNpsnResult.
package kr.co.callalin.toy.api.result;

public class NXToyNpsnResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public long npsn;
	}
}
