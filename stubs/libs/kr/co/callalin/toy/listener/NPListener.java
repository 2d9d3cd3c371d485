// Stand-in for the sign-in SDK's NPListener: receives the result of an account call.
package kr.co.callalin.toy.listener;

import kr.co.callalin.toy.api.result.NXToyResult;

public interface NPListener {
	void onResult(NXToyResult result);
}
