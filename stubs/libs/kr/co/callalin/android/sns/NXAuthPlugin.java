// Stand-in for the sign-in SDK's NXAuthPlugin: base of a sign-in service, with its own SharedPreferences.
package kr.co.callalin.android.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class NXAuthPlugin {
	protected final Context context;
	/** The session, as JSON, that the plugin hands to its screens. */
	protected String extraData;

	public NXAuthPlugin(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	protected SharedPreferences getPref() {
		return context.getSharedPreferences("nxauth_" + getServiceName(), Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getEditor() {
		return getPref().edit();
	}

	public abstract void login(Activity activity, NXAuthListener listener);

	public abstract void logout(Context context, NXAuthListener listener);

	public abstract void getUserInfo(Context context, NXAuthListener listener);

	public abstract void getFriends(Context context, boolean isAppUser, NXAuthFriendsListener listener);

	public abstract void getAccessToken(Context context, NXAuthListener listener);

	public abstract void isConnect(Context context, NXAuthListener listener);

	public abstract boolean isConnected();

	public abstract String getServiceName();
}
