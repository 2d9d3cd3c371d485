// Stand-in for the sign-in SDK's NXToyEmailAdapter: asks the device's member store whether an e-mail is registered.
package kr.co.callalin.android.sns.manager;

import android.os.Bundle;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.session.NXToySession;

public class NXToyEmailAdapter {
	private final int loginType;
	private NXToySession session;

	NXToyEmailAdapter(int loginType) {
		this.loginType = loginType;
	}

	public void setToySession(NXToySession session) {
		this.session = session;
	}

	public void checkAccountRegistered(String email, Bundle option, NXToyEmailListener listener) {
		Bundle result = new Bundle(option);
		result.putBoolean("registered", NPAccount.isMember(NPCommonPrefCtl.getInstance().getStore(), loginType, email));
		listener.onComplete(0, "", result);
	}
}
