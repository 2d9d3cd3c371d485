// Stand-in for the sign-in SDK's NXToyNXKEncryptResult.
package kr.co.callalin.toy.api.result;

public class NXToyNXKEncryptResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public String encrypt;
	}
}
