// Stand-in for the sign-in SDK's NXToyGetSvcInfoRequest: the service's title and client id kept on the device.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;

import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyServiceInfoResult;

public class NXToyGetSvcInfoRequest extends NXToyRequest {
	@Override
	protected NXToyResult run(SharedPreferences store) {
		NXToyServiceInfoResult result = new NXToyServiceInfoResult();
		result.result.title = NPCommonPrefCtl.getInstance().getServiceTitle();
		result.result.clientId = NPCommonPrefCtl.getInstance().getServiceClientId();
		return result;
	}
}
