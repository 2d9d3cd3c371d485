// Stand-in for the sign-in SDK's NXToyResult: the error code, text and detail every call answers with.
package kr.co.callalin.toy.api.result;

public class NXToyResult {
	public int errorCode;
	public String errorText = "";
	public String errorDetail = "";
	public int requestTag;

	public NXToyResult() {
	}

	public NXToyResult(int errorCode, String errorText) {
		this(errorCode, errorText, errorText);
	}

	public NXToyResult(int errorCode, String errorText, String errorDetail) {
		this.errorCode = errorCode;
		this.errorText = errorText;
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "errorCode:" + errorCode + " errorText:" + errorText + " errorDetail:" + errorDetail;
	}
}
