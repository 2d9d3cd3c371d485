// Stand-in for the sign-in SDK's NXToyBannerListResult.
package kr.co.callalin.toy.api.result;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.api.result.model.NXToyBanner;

public class NXToyBannerListResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public List<NXToyBanner> bannerList = new ArrayList<NXToyBanner>();
	}
}
