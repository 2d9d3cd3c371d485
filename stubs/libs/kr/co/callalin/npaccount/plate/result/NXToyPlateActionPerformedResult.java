// Stand-in for the sign-in SDK's NXToyPlateActionPerformedResult: what a plate menu entry did.
package kr.co.callalin.npaccount.plate.result;

import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyPlateActionPerformedResult extends NXToyResult {
	public String result;

	public NXToyPlateActionPerformedResult(int errorCode, String errorText, String errorDetail) {
		this.errorCode = errorCode;
		this.errorText = errorText;
		this.errorDetail = errorDetail;
	}
}
