// Stand-in for the sign-in SDK's NPCommonPrefCtl: the service settings and user choices kept in SharedPreferences.
package kr.co.callalin.npaccount.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.marchinglegions.R;

import kr.co.callalin.npaccount.NPAccount;

public class NPCommonPrefCtl {
	private static NPCommonPrefCtl instance;

	private final Context context;
	private final SharedPreferences prefs;

	private NPCommonPrefCtl(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("toy_common", Context.MODE_PRIVATE);
	}

	public static synchronized NPCommonPrefCtl getInstance() {
		if (instance == null || instance.context != NPAccount.getContext()) {
			instance = new NPCommonPrefCtl(NPAccount.getContext());
		}
		return instance;
	}

	/** Members, passwords, agreements and backups this device knows. */
	public SharedPreferences getStore() {
		return prefs;
	}

	public String getPageServerURL() {
		return prefs.getString("pageServerURL", context.getString(R.string.toy_page_server_url));
	}

	public String getServiceTitle() {
		return prefs.getString("serviceTitle", context.getString(R.string.app_name));
	}

	public String getServiceClientId() {
		return prefs.getString("serviceClientId", context.getPackageName());
	}

	public int getPushAgree() {
		return prefs.getInt("pushAgree", 0);
	}

	public void setPushAgree(int agree) {
		prefs.edit().putInt("pushAgree", agree).apply();
	}

	public long getPhoneNumberSaveTime() {
		return prefs.getLong("phoneNumberSaveTime", 0L);
	}

	public void setPhoneNumberSaveTime(long time) {
		prefs.edit().putLong("phoneNumberSaveTime", time).apply();
	}
}
