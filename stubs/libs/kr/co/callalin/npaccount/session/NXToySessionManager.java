// Stand-in for the sign-in SDK's NXToySessionManager: keeps the current session in the app's SharedPreferences.
package kr.co.callalin.npaccount.session;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.toy.session.NXToySession;

public class NXToySessionManager {
	private static NXToySessionManager instance;

	private final Context context;
	private final SharedPreferences prefs;
	private NXToySession session;

	private NXToySessionManager(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("toy_session", Context.MODE_PRIVATE);
		String json = prefs.getString("session", null);
		session = json == null ? new NXToySession() : NXJsonUtil.fromObject(json, NXToySession.class);
	}

	public static synchronized NXToySessionManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NXToySessionManager(context);
		}
		return instance;
	}

	public NXToySession getSession() {
		return session;
	}

	public void setSession(NXToySession session) {
		this.session = session;
		prefs.edit().putString("session", NXJsonUtil.toJsonString(session)).apply();
	}

	public void clear() {
		setSession(new NXToySession());
	}

	/** The member store: accounts, passwords and agreements the user made on this device. */
	public SharedPreferences getStore() {
		return prefs;
	}
}
