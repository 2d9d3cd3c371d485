// Stand-in for the sign-in SDK's request base: runs one request against the member store kept on the device.
package kr.co.callalin.toy.api.request;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.session.NXToySession;

public abstract class NXToyRequest {
	protected NXToyRequestType type;
	protected NXToySession session;
	private NXToyRequestListener listener;

	public static NXToyRequest create(NXToyRequestType type, NXToySession session) {
		NXToyRequest request;
		switch (type) {
		case LoginWithNX: request = new NXToyLoginRequest(); break;
		case GetNpsnWithNX: request = new NXToyGetNpsnRequest(); break;
		case GetNexonSN: request = new NXToyGetNexonSNRequest(); break;
		case GetSvcInfo: request = new NXToyGetSvcInfoRequest(); break;
		case GetTerms: request = new NXToyGetTermsRequest(); break;
		case GetTermsList: request = new NXToyGetTermsListRequest(); break;
		case EncryptForJoinNXKWithGPlus: request = new NXToyEncryptForJoinNXKWithGPlus(); break;
		case EncryptForNXKRealNameAuthentication: request = new NXToyEncryptForNXKRealNameAuthentication(); break;
		case ValidateMGToken: request = new NXToyValidateMGTokenRequest(); break;
		default: return null;
		}
		request.init(type, session);
		return request;
	}

	void init(NXToyRequestType type, NXToySession session) {
		this.type = type;
		this.session = session;
	}

	public void setListener(NXToyRequestListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread, as the SDK does. */
	public void execAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				exec();
			}
		});
	}

	public void exec() {
		NXToyResult result = run(NPCommonPrefCtl.getInstance().getStore());
		result.requestTag = type.getCode();
		if (listener != null) {
			listener.onComplete(result);
		}
	}

	protected abstract NXToyResult run(SharedPreferences store);

	protected static <T extends NXToyResult> T fail(T result, int code, String text) {
		result.errorCode = code;
		result.errorText = text;
		result.errorDetail = text;
		return result;
	}
}
