// Stand-in for the sign-in SDK's NXToyPlateInfo: one entry of the plate menu.
package kr.co.callalin.toy.api.result.model;

import java.util.HashMap;
import java.util.Map;

public class NXToyPlateInfo {
	public String code;
	public String title;
	public Map<String, Object> meta = new HashMap<String, Object>();
}
