// Stand-in for the sign-in SDK's NXToyPutCouponResult.
package kr.co.callalin.toy.api.result;

public class NXToyPutCouponResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public String coupon;
	}
}
