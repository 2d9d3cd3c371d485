// Stand-in for the sign-in SDK's NXToyRequestType: the request kinds and their codes, and the page server address.
package kr.co.callalin.toy.api.request;

import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;

public enum NXToyRequestType {
	LoginWithNX(1), GetNpsnWithNX(2), GetNexonSN(3), GetSvcInfo(4), GetTerms(5), GetTermsList(6),
	EncryptForJoinNXKWithGPlus(7), EncryptForNXKRealNameAuthentication(8), ValidateMGToken(9),
	GetPolicy(10), PutCouponPin(11), OnPush(12), OffPush(13), DataBackup(14), DataRestore(15),
	PlateButtonClick(16);

	private final int code;

	NXToyRequestType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The web page server (terms, boards, help); set on the device, see NPCommonPrefCtl. */
	public static String getPageServerURL() {
		return NPCommonPrefCtl.getInstance().getPageServerURL();
	}
}
