// Stand-in for the sign-in SDK's NXToyEmailManager: e-mail sign-up, login screens and password reset, kept on the device.
package kr.co.callalin.android.sns.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import kr.co.callalin.android.sns.ui.NPEmailLoginActivity;
import kr.co.callalin.android.sns.ui.NPEmailSignUpActivity;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.api.result.NXToyLoginResult;
import kr.co.callalin.toy.session.NXToySession;

public class NXToyEmailManager {
	private static NXToyEmailManager instance;

	public static synchronized NXToyEmailManager getInstance(Context context) {
		if (instance == null) {
			instance = new NXToyEmailManager();
		}
		return instance;
	}

	public NXToyEmailAdapter getEmailAdapter(int loginType) {
		return new NXToyEmailAdapter(loginType);
	}

	/** A registered e-mail goes to the password screen, a new one to sign-up. */
	public void determineEmailLoginProcess(Activity activity, NXToyEmailParam param, NXToySession session, Bundle bundle) {
		Intent intent = new Intent(activity, bundle.getBoolean("registered") ? NPEmailLoginActivity.class : NPEmailSignUpActivity.class);
		intent.putExtra("email", param.email);
		intent.putExtra("loginType", param.loginType);
		intent.putExtra("toySession", NXJsonUtil.toJsonString(session));
		activity.startActivityForResult(intent, bundle.getBoolean("registered") ? 38942 : 38943);
	}

	public void signUp(NXToyEmailParam param, NXToySession session, NXToyEmailListener listener) {
		SharedPreferences store = NPCommonPrefCtl.getInstance().getStore();
		if (NPAccount.isMember(store, param.loginType, param.email)) {
			listener.onComplete(2005, "This e-mail is already registered.", new Bundle());
			return;
		}
		long npsn = NPAccount.register(store, param.loginType, param.email, param.paswword);
		listener.onComplete(0, "", loginBundle(session, param.loginType, param.email, npsn));
	}

	/** Signs in with a password; the result goes into the session given. */
	public void login(NXToyEmailParam param, NXToySession session, NXToyEmailListener listener) {
		long npsn = NPAccount.checkMember(NPCommonPrefCtl.getInstance().getStore(), param.loginType, param.email, param.paswword);
		if (npsn == 0) {
			listener.onComplete(2001, "The e-mail or password is not correct.", new Bundle());
			return;
		}
		listener.onComplete(0, "", loginBundle(session, param.loginType, param.email, npsn));
	}

	/** This machine's mailbox: each address's last mail is the file of its name in this folder. */
	public static File mailbox() {
		return new File(System.getProperty("java.io.tmpdir"), "marchinglegions-mail");
	}

	/** Sets a new password and mails it: the mail is written to the address's file in the mailbox. */
	public void findPassword(String email, int loginType, NXToySession session, NXToyEmailListener listener) {
		SharedPreferences store = NPCommonPrefCtl.getInstance().getStore();
		if (!NPAccount.isMember(store, loginType, email)) {
			listener.onComplete(2006, "This e-mail is not registered.", new Bundle());
			return;
		}
		String password = UUID.randomUUID().toString().substring(0, 8);
		try {
			mailbox().mkdirs();
			Files.write(new File(mailbox(), email).toPath(), ("To: " + email + "\nSubject: Your new password\n\n"
					+ "Your password was reset. Your new password is: " + password + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			listener.onComplete(2007, "The mail could not be sent.", new Bundle());
			return;
		}
		NPAccount.setPassword(store, loginType, email, password);
		listener.onComplete(0, "", new Bundle());
	}

	private static Bundle loginBundle(NXToySession session, int loginType, String email, long npsn) {
		NXToyLoginResult result = new NXToyLoginResult();
		result.result.npSN = npsn;
		result.result.npToken = NPAccount.tokenFor(npsn);
		result.result.umKey = loginType + ":" + email;
		session.setNpsn(npsn);
		session.setNPToken(result.result.npToken);
		session.setUMKey(result.result.umKey);
		session.setType(loginType);
		Bundle bundle = new Bundle();
		bundle.putString("key_result_data", NXJsonUtil.toJsonString(result));
		return bundle;
	}
}
