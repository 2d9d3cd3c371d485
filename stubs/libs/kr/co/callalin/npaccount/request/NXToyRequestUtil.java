// Stand-in for the sign-in SDK's NXToyRequestUtil: makes a request for the current session.
package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.toy.api.request.NXToyRequest;
import kr.co.callalin.toy.api.request.NXToyRequestType;

public class NXToyRequestUtil {
	public static NXToyRequest create(NXToyRequestType type, NXToySessionManager sessionManager) {
		return NXToyRequest.create(type, sessionManager.getSession());
	}
}
