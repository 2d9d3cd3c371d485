// Stand-in for the sign-in SDK's NXToyRequestListener: receives the result of one request.
package kr.co.callalin.toy.api.request;

import kr.co.callalin.toy.api.result.NXToyResult;

public interface NXToyRequestListener {
	void onComplete(NXToyResult result);
}
