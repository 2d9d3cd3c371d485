// Stand-in for the sign-in SDK's NXToyPlateInfoResult.
package kr.co.callalin.toy.api.result;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.api.result.model.NXToyPlateInfo;

public class NXToyPlateInfoResult extends NXToyResult {
	public ResultSet result = new ResultSet();

	public static class ResultSet {
		public String title;
		public List<NXToyPlateInfo> items = new ArrayList<NXToyPlateInfo>();
	}
}
