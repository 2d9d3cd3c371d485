// Stand-in for the sign-in SDK's NXToyNexonSNResult.
package kr.co.callalin.toy.api.result;

public class NXToyNexonSNResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public long nexonSN;
	}
}
