// Stand-in for the sign-in SDK's NXToyRequestFactory: makes the request of a given kind for a session.
package kr.co.callalin.toy.app;

import kr.co.callalin.toy.api.request.NXToyRequest;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.session.NXToySession;

public class NXToyRequestFactory {
	public static NXToyRequest createRequest(NXToyRequestType type, NXToySession session) {
		return NXToyRequest.create(type, session);
	}
}
