// Stand-in for the sign-in SDK's NPAccount: guest, e-mail and id sign-in, terms, backups and the SDK screens, kept on the device.
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.callalin.android.NexonToyAuthPlugin;
import com.callalin.marchinglegions.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import kr.co.callalin.android.sns.NXAuthListener;
import kr.co.callalin.android.sns.ui.NPEmailLoginCheckActivity;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.mdev.util.NXDateUtil;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.npaccount.stats.NPMapWrapper;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginATypeSelectActivity;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginSelectActivity;
import kr.co.callalin.toy.android.ui.auth.NXToyTermsActivity;
import kr.co.callalin.toy.android.ui.backup.NXToyDataBackupActivity;
import kr.co.callalin.toy.android.ui.backup.NXToyDataRestoreActivity;
import kr.co.callalin.toy.android.ui.banner.NXToyEndingBannerActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyCustomerServiceActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyGameInfoActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyHelpCenterActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyPlateActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyPushNSMSActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyTermsListActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyUserInfoActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.api.result.NXToyAgreeTermResult;
import kr.co.callalin.toy.api.result.NXToyCountryResult;
import kr.co.callalin.toy.api.result.NXToyLoginResult;
import kr.co.callalin.toy.api.result.NXToyOffPushResult;
import kr.co.callalin.toy.api.result.NXToyOnPushResult;
import kr.co.callalin.toy.api.result.NXToyPolicyResult;
import kr.co.callalin.toy.api.result.NXToyPutCouponResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyTermsListResult;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.api.result.NXToyValidatePolicyResult;
import kr.co.callalin.toy.api.result.model.NXToyPolicy;
import kr.co.callalin.toy.api.result.model.NXToyTerm;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.listener.NPListener;
import kr.co.callalin.toy.session.NXToySession;

/**
 * Runs the whole sign-in flow on the device, with no server call in this class's own code. Members
 * live in the app's SharedPreferences, keyed by id, with a SHA-256 hex hash of the password and a
 * member number counted up from 1000. Each sign-in goes through startSession, which builds a fresh
 * NXToySession with a token hashed from the number and the current nanoTime and hands it to
 * NXToySessionManager. The login, terms and e-mail screens are started with the REQ_ codes, so the
 * game must pass their results on to onActivityResult, which answers through the listener given to
 * that call. Terms, the plate, customer service, game info and coupons are read anew from the raw
 * toy_service.json resource on each call. The Play Games and Facebook calls only write flags,
 * scores and counters to the same store.
 */
public class NPAccount {
	public static final int LOGIN_NEXON = 1;
	public static final int LOGIN_EMAIL = 4;
	public static final int LOGIN_GUEST = 9999;

	static final int REQ_LOGIN_SELECT = 38937;
	static final int REQ_ENTER_TOY = 38949;
	static final int REQ_NEXON_LOGIN = 38931;
	static final int REQ_TERMS = 38935;
	static final int REQ_EMAIL = 38940;

	private static NPAccount instance;
	private static Context appContext;

	public NPListener couponListener;
	public NPListener dataBackupListener;
	public NPListener dataRestoreListener;
	public NPListener pushSettingListener;

	private NPListener pendingListener;
	private int pendingLoginType;
	private NexonToyAuthPlugin nexonPlugin;

	/** One account per application. */
	public static synchronized NPAccount getInstance(Context context) {
		if (instance == null || appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			instance = new NPAccount();
			if (context instanceof Activity) {
				NPMapWrapper.loggingStart((Activity) context, appContext.getPackageName());
			}
		}
		return instance;
	}

	public static synchronized NPAccount getInstance() {
		return instance;
	}

	public static Context getContext() {
		return appContext;
	}

	private NXToySessionManager sessions() {
		return NXToySessionManager.getInstance(appContext);
	}

	private SharedPreferences store() {
		return NPCommonPrefCtl.getInstance().getStore();
	}

	// ---------------------------------------------------------------- member store
	// A member is kept by its id whatever way it signed up: an e-mail member signs in by the
	// e-mail screens and by the id login (LOGIN_NEXON) of the login choice alike.

	public static boolean isMember(SharedPreferences store, int loginType, String id) {
		return store.contains("pw:" + id);
	}

	/** Adds a member and answers its new member number. */
	public static long register(SharedPreferences store, int loginType, String id, String password) {
		long npsn = store.getLong("lastNpsn", 1000L) + 1;
		store.edit().putLong("lastNpsn", npsn).putString("pw:" + id, hash(password))
				.putLong("npsn:" + id, npsn).commit();
		return npsn;
	}

	public static void setPassword(SharedPreferences store, int loginType, String id, String password) {
		store.edit().putString("pw:" + id, hash(password)).commit();
	}

	/** The member number when the password matches, else 0. */
	public static long checkMember(SharedPreferences store, int loginType, String id, String password) {
		String stored = store.getString("pw:" + id, null);
		if (stored == null || password == null || !stored.equals(hash(password))) {
			return 0;
		}
		return store.getLong("npsn:" + id, 0);
	}

	public static String tokenFor(long npsn) {
		return hash("token:" + npsn + ":" + System.nanoTime());
	}

	private static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format(Locale.ROOT, "%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The service's terms (res/raw/toy_service.json), with the user's agreement kept on the device. */
	public static List<NXToyTerm> terms(SharedPreferences store) {
		List<NXToyTerm> list = new ArrayList<NXToyTerm>();
		try {
			JSONArray a = service().getJSONArray("terms");
			for (int i = 0; i < a.length(); i++) {
				NXToyTerm term = NXJsonUtil.fromObject(a.getJSONObject(i).toString(), NXToyTerm.class);
				term.isAgree = store.getInt("agree:" + term.termID, 0);
				list.add(term);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	static JSONObject service() throws JSONException {
		InputStream in = appContext.getResources().openRawResource(R.raw.toy_service);
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return new JSONObject(s.hasNext() ? s.next() : "{}");
	}

	private boolean termsAgreed() {
		for (NXToyTerm t : terms(store())) {
			if (t.isAgree != 1) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- sign-in

	/**
	 * Signs in with the stored member session, or opens the login type screen: with nobody signed
	 * in, or for a guest, who chooses there the account to link (the game's account link).
	 */
	public void login(Activity activity, NPListener listener) {
		if (sessions().getSession().getNpsn() != 0 && sessions().getSession().getType() != LOGIN_GUEST) {
			listener.onResult(loginResult(sessions().getSession()));
			return;
		}
		pendingListener = listener;
		Intent intent = new Intent(activity, NXToyLoginATypeSelectActivity.class);
		ArrayList<Integer> types = new ArrayList<Integer>();
		types.add(LOGIN_NEXON);
		types.add(LOGIN_EMAIL);
		types.add(LOGIN_GUEST);
		intent.putIntegerArrayListExtra("useMembershipList", types);
		activity.startActivityForResult(intent, REQ_LOGIN_SELECT);
	}

	/** Opens the toy login screen when nobody is signed in. */
	public void enterToy(Activity activity, NPListener listener) {
		if (sessions().getSession().getNpsn() != 0) {
			listener.onResult(loginResult(sessions().getSession()));
			return;
		}
		activity.startActivityForResult(new Intent(activity, NXToyLoginSelectActivity.class), REQ_ENTER_TOY);
	}

	public void login(Activity activity, int loginType, NPListener listener) {
		pendingListener = listener;
		pendingLoginType = loginType;
		switch (loginType) {
		case LOGIN_GUEST:
			if (termsAgreed()) {
				NXToyResult r = loginGuest();
				closeSelectScreen(activity, r);
				listener.onResult(r);
			} else {
				Intent intent = new Intent(activity, NXToyTermsActivity.class);
				intent.putExtra(NXToyTermsActivity.EXTRA_CHECK_CANCEL_CONFIRM, true);
				activity.startActivityForResult(intent, REQ_TERMS);
			}
			break;
		case LOGIN_EMAIL: {
			Intent intent = new Intent(activity, NPEmailLoginCheckActivity.class);
			intent.putExtra("loginType", LOGIN_EMAIL);
			intent.putExtra("toySession", NXJsonUtil.toJsonString(new NXToySession()));
			activity.startActivityForResult(intent, REQ_EMAIL);
			break;
		}
		case LOGIN_NEXON:
			nexonPlugin = new NexonToyAuthPlugin(activity);
			nexonPlugin.setExtraData(NXJsonUtil.toJsonString(new NXToySession()));
			nexonPlugin.login(activity, null);
			break;
		default:
			listener.onResult(new NXToyResult(90201, "This sign-in is not available on this device."));
		}
	}

	private void closeSelectScreen(Activity activity, NXToyResult result) {
		if (result.errorCode == 0 && (activity instanceof NXToyLoginSelectActivity || activity instanceof NXToyLoginATypeSelectActivity)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	private NXToyResult loginGuest() {
		SharedPreferences store = store();
		String guestId = store.getString("guestId", null);
		if (guestId == null) {
			guestId = java.util.UUID.randomUUID().toString();
			register(store, LOGIN_GUEST, guestId, guestId);
			store.edit().putString("guestId", guestId).commit();
		}
		return startSession(LOGIN_GUEST, guestId, checkMember(store, LOGIN_GUEST, guestId, guestId));
	}

	private NXToyLoginResult startSession(int loginType, String id, long npsn) {
		NXToySession session = new NXToySession();
		session.setNpsn(npsn);
		session.setNPToken(tokenFor(npsn));
		session.setUMKey(loginType + ":" + id);
		session.setType(loginType);
		session.setNpaCode(Long.toString(npsn, 36).toUpperCase(Locale.ROOT));
		session.setServiceId(appContext.getPackageName());
		sessions().setSession(session);
		store().edit().putString("member:" + npsn, id).apply();
		return loginResult(session);
	}

	private NXToyLoginResult loginResult(NXToySession session) {
		NXToyLoginResult r = new NXToyLoginResult();
		r.result.npSN = session.getNpsn();
		r.result.npToken = session.getNptoken();
		r.result.umKey = session.getUMKey();
		return r;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, final NPListener listener) {
		switch (requestCode) {
		case REQ_LOGIN_SELECT:
		case REQ_ENTER_TOY:
			if (resultCode == Activity.RESULT_OK) {
				listener.onResult(loginResult(sessions().getSession()));
			} else {
				int code = data != null ? data.getIntExtra("errorCode", 90401) : 90401;
				listener.onResult(new NXToyResult(code, "user canceled"));
			}
			break;
		case REQ_TERMS:
			if (resultCode == Activity.RESULT_OK) {
				listener.onResult(loginGuest());
			} else {
				listener.onResult(new NXToyResult(90401, "user canceled"));
			}
			break;
		case REQ_NEXON_LOGIN:
			if (nexonPlugin == null) {
				nexonPlugin = new NexonToyAuthPlugin(activity);
			}
			nexonPlugin.onActivityResult(activity, requestCode, resultCode, data, new NXAuthListener() {
				@Override
				public void onResult(int code, String description, Bundle result) {
					listener.onResult(fromLoginData(code, description, result == null ? null : result.getString("toyresult"), LOGIN_NEXON));
				}
			});
			break;
		case REQ_EMAIL:
			if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
				NXToySession guest = sessions().getSession();
				if (activity instanceof NXToyDataBackupActivity && guest.getType() == LOGIN_GUEST) {
					// Backing up by e-mail: the e-mail now signs in to the guest's member number.
					String email = data.getStringExtra("email");
					store().edit().putLong("npsn:" + email, guest.getNpsn()).commit();
					listener.onResult(startSession(LOGIN_EMAIL, email, guest.getNpsn()));
					break;
				}
				listener.onResult(fromLoginData(0, null, data.getStringExtra("result"), LOGIN_EMAIL));
			} else {
				listener.onResult(new NXToyResult(90401, "user canceled"));
			}
			break;
		default:
			break;
		}
	}

	private NXToyResult fromLoginData(int code, String description, String resultJson, int loginType) {
		if (code != 0 || resultJson == null) {
			return new NXToyResult(code, description == null ? "login failed" : description);
		}
		NXToyLoginResult r = NXJsonUtil.fromObject(resultJson, NXToyLoginResult.class);
		String id = r.result.umKey == null ? "" : r.result.umKey.substring(r.result.umKey.indexOf(':') + 1);
		return startSession(loginType, id, r.result.npSN);
	}

	/** Another device's session exists for this member: this device takes it over. */
	public void resolveAlreadyLoginedUser(Activity activity, NPListener listener) {
		NXToySession s = sessions().getSession();
		listener.onResult(s.getNpsn() == 0 ? new NXToyResult(90400, "Not signed in.") : loginResult(s));
	}

	public void logout(NPListener listener) {
		sessions().clear();
		listener.onResult(new NXToyResult());
	}

	public void getUserInfo(NPListener listener) {
		NXToySession s = sessions().getSession();
		NXToyUserInfoResult r = new NXToyUserInfoResult();
		if (s.getNpsn() == 0) {
			r.errorCode = 90400;
			r.errorText = "Not signed in.";
		} else {
			r.result.npsn = s.getNpsn();
			r.result.npToken = s.getNptoken();
			r.result.npaCode = s.getNpaCode();
			r.result.pushAgree = NPCommonPrefCtl.getInstance().getPushAgree();
			r.result.npsnUserInfo.name = store().getString("member:" + s.getNpsn(), "");
			r.result.npsnUserInfo.memType = s.getType();
		}
		listener.onResult(r);
	}

	public int getLoginType() {
		return sessions().getSession().getType();
	}

	public boolean isGlobal() {
		return getCountry() != NXLocale.COUNTRY.Korea;
	}

	public NXLocale.LOCALE getLocale() {
		return NXToyLocaleManager.getInstance().getLocale();
	}

	public NXLocale.COUNTRY getCountry() {
		return NXToyLocaleManager.getInstance().getCountry();
	}

	public void getCountryFromServer(NPListener listener) {
		NXToyCountryResult r = new NXToyCountryResult();
		r.result.country = getCountry().getCountryCode();
		listener.onResult(r);
	}

	/** Session errors after which the game must sign in again. */
	public boolean isAuthCrashError(int errorCode) {
		return errorCode == 90400 || errorCode == 2004;
	}

	public void agree(Activity activity, List<NXToyTerm> terms, NPListener listener) {
		SharedPreferences.Editor e = store().edit();
		for (NXToyTerm t : terms) {
			e.putInt("agree:" + t.termID, t.isAgree);
		}
		e.commit();
		NXToyAgreeTermResult r = new NXToyAgreeTermResult();
		r.result.agreeAt = NXDateUtil.getCurrentTimeFormat("yyyyMMddHHmmss");
		listener.onResult(r);
	}

	// ---------------------------------------------------------------- SDK screens

	public void showPlate(Activity activity, int plateId, Map<String, Object> params) {
		try {
			Intent intent = new Intent(activity, NXToyPlateActivity.class);
			intent.putExtra("plateInfo", service().getJSONObject("plate").toString());
			intent.putExtra("params", new JSONObject(params).toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showCustomerService(Activity activity, Map<String, Object> params) {
		try {
			Intent intent = new Intent(activity, NXToyCustomerServiceActivity.class);
			intent.putExtra("customerService", service().getJSONObject("customerService").toString());
			intent.putExtra("params", new JSONObject(params).toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showGameInfo(Activity activity) {
		try {
			Intent intent = new Intent(activity, NXToyGameInfoActivity.class);
			intent.putExtra("gameInfo", service().getJSONObject("gameInfo").toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showTermsList(Activity activity, String title) {
		NXToyTermsListResult.ResultSet set = new NXToyTermsListResult.ResultSet();
		set.terms.addAll(terms(store()));
		Intent intent = new Intent(activity, NXToyTermsListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("termsList", NXJsonUtil.toJsonString(set));
		activity.startActivity(intent);
	}

	public void showMyAccount(Activity activity, String title) {
		Intent intent = new Intent(activity, NXToyUserInfoActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("loginTypeCode", getLoginType());
		activity.startActivity(intent);
	}

	public void showHelpCenter(Activity activity, Map params) {
		Intent intent = new Intent(activity, NXToyHelpCenterActivity.class);
		intent.putExtra("url", NXToyRequestType.getPageServerURL() + "/help");
		intent.putExtra("params", new JSONObject(params).toString());
		activity.startActivityForResult(intent, 38950);
	}

	public void showNotice(Activity activity) {
		showWeb(activity, "Notice", NXToyRequestType.getPageServerURL() + "/board/notice");
	}

	public void showFAQ(Activity activity) {
		showWeb(activity, "FAQ", NXToyRequestType.getPageServerURL() + "/board/faq");
	}

	public void showForum(Activity activity, int forumId) {
		showWeb(activity, "Forum", NXToyRequestType.getPageServerURL() + "/board/forum/" + forumId);
	}

	public void showWeb(Activity activity, String title, String url) {
		if (url.startsWith("/")) {
			url = NXToyRequestType.getPageServerURL() + url;
		}
		Intent intent = new Intent(activity, NXToyWebActivity.class);
		intent.putExtra(NXToyWebActivity.EXTRA_TITLE, title);
		intent.putExtra(NXToyWebActivity.EXTRA_URL, url);
		activity.startActivity(intent);
	}

	public void showWebNotitle(Activity activity, String url) {
		Intent intent = new Intent(activity, NXToyWebActivity.class);
		intent.putExtra(NXToyWebActivity.EXTRA_VIEW_TYPE, NXToyWebActivity.WEBVIEW_VIEWTYPE_NOTITLE);
		intent.putExtra(NXToyWebActivity.EXTRA_URL, url);
		activity.startActivity(intent);
	}

	/** The guest's backup code is its member number written as 16 digits. */
	public void showDataBackup(Activity activity, String title, NPListener listener) {
		dataBackupListener = listener;
		NXToySession s = sessions().getSession();
		if (s.getType() != LOGIN_GUEST) {
			NXToyResult r = new NXToyResult(90103, "Only a guest's data can be backed up.");
			r.requestTag = NXToyRequestType.DataBackup.getCode();
			listener.onResult(r);
			return;
		}
		String code = String.format(Locale.ROOT, "%016d", s.getNpsn());
		store().edit().putLong("backup:" + code, s.getNpsn()).apply();
		Intent intent = new Intent(activity, NXToyDataBackupActivity.class);
		intent.putExtra("parentClass", activity.getClass().getName());
		intent.putExtra("title", title);
		intent.putExtra("mgToken", code);
		activity.startActivity(intent);
	}

	public void showDataRestore(Activity activity, String title, NPListener listener) {
		dataRestoreListener = listener;
		Intent intent = new Intent(activity, NXToyDataRestoreActivity.class);
		intent.putExtra("parentClass", activity.getClass().getName());
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	public void dataRestoreByCode(Activity activity, String mgToken, NPListener listener) {
		long npsn = store().getLong("backup:" + mgToken, 0);
		if (npsn == 0) {
			listener.onResult(new NXToyResult(2004, "The backup code is not valid."));
			return;
		}
		store().edit().remove("backup:" + mgToken).apply();
		listener.onResult(startSession(LOGIN_GUEST, store().getString("member:" + npsn, ""), npsn));
	}

	public void dataRestoreByEmail(Activity activity, long npsn, NPListener listener) {
		if (npsn == 0) {
			listener.onResult(new NXToyResult(2006, "No account to restore."));
			return;
		}
		listener.onResult(startSession(LOGIN_EMAIL, store().getString("member:" + npsn, ""), npsn));
	}

	public void showPushNSmsSetting(Activity activity, String title, String pushLabel, String smsLabel, NPListener listener) {
		pushSettingListener = listener;
		Intent intent = new Intent(activity, NXToyPushNSMSActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("pushLabel", pushLabel);
		intent.putExtra("smsLabel", smsLabel);
		activity.startActivity(intent);
	}

	public void setPushAgreement(int agree, NPListener listener) {
		NPCommonPrefCtl.getInstance().setPushAgree(agree);
		NXToyResult r;
		if (agree == 1) {
			NXToyOnPushResult on = new NXToyOnPushResult();
			on.result.pushAgree = agree;
			on.result.createdAt = NXDateUtil.getCurrentTimeFormat("yyyyMMddHHmmss");
			on.requestTag = NXToyRequestType.OnPush.getCode();
			r = on;
		} else {
			NXToyOffPushResult off = new NXToyOffPushResult();
			off.result.pushAgree = agree;
			off.result.createdAt = NXDateUtil.getCurrentTimeFormat("yyyyMMddHHmmss");
			off.requestTag = NXToyRequestType.OffPush.getCode();
			r = off;
		}
		listener.onResult(r);
	}

	public void getPolicy(String type, NPListener listener) {
		NXToyPolicyResult r = new NXToyPolicyResult();
		r.requestTag = NXToyRequestType.GetPolicy.getCode();
		NXToyPolicy policy = new NXToyPolicy();
		policy.code = store().getInt("policy:" + type, 0);
		r.result.policy.add(policy);
		listener.onResult(r);
	}

	/**
	 * Records the user's answer to a policy. The purchase age check (2502) answers 2503 when the
	 * birth month ("yyyyMM") makes the user younger than 20, else 2504.
	 */
	public void validatePolicy(int code, Map<String, Object> params, NPListener listener) {
		NXToyValidatePolicyResult r = new NXToyValidatePolicyResult();
		r.requestTag = NXToyRequestType.GetPolicy.getCode();
		if (code <= 0) {
			r.errorCode = 2007;
			r.errorText = "Unknown policy.";
		} else if (code == 2502) {
			String birth = String.valueOf(params.get("yyyyMM"));
			if (!birth.matches("\\d{6}")) {
				r.errorCode = 2010;
				r.errorText = "The birth month is not valid.";
			} else {
				java.util.Calendar now = java.util.Calendar.getInstance();
				int months = (now.get(java.util.Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4))) * 12
						+ now.get(java.util.Calendar.MONTH) + 1 - Integer.parseInt(birth.substring(4));
				r.result.code = months < 20 * 12 ? 2503 : 2504;
			}
		} else {
			store().edit().putString("policy:" + code, new JSONObject(params).toString()).apply();
			r.result.code = code;
		}
		r.errorDetail = r.errorText;
		listener.onResult(r);
	}

	/** A coupon is a code the service issued (res/raw/toy_service.json) and can be used once per member. */
	public void putCoupon(String coupon, NPListener listener) {
		NXToyPutCouponResult r = new NXToyPutCouponResult();
		r.requestTag = NXToyRequestType.PutCouponPin.getCode();
		String used = "coupon:" + sessions().getSession().getNpsn() + ":" + coupon;
		boolean issued = false;
		try {
			JSONArray a = service().getJSONArray("coupons");
			for (int i = 0; i < a.length(); i++) {
				issued |= a.getString(i).equalsIgnoreCase(coupon);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (!issued) {
			r.errorCode = 2008;
			r.errorText = "The coupon is not valid.";
		} else if (store().getBoolean(used, false)) {
			r.errorCode = 2009;
			r.errorText = "The coupon was already used.";
		} else {
			store().edit().putBoolean(used, true).apply();
			r.result.coupon = coupon;
		}
		r.errorDetail = r.errorText;
		listener.onResult(r);
	}

	public void onPlateActionPerformedResult(Activity activity, NXToyResult result) {
	}

	public void showEndingBanner(Activity activity, NPEndingBannerListener listener) {
		kr.co.callalin.npaccount.banner.NXBannerManager.getInstance(activity).setEndingBannerListener(listener);
		Intent intent = new Intent(activity, NXToyEndingBannerActivity.class);
		intent.putExtra("endingBanner", "");
		activity.startActivity(intent);
	}

	public void clickBanner(Activity activity, kr.co.callalin.toy.api.result.model.NXToyBanner banner, int clickType) {
		kr.co.callalin.npaccount.banner.NXBannerManager.getInstance(activity).clickBanner(activity, banner, clickType);
	}

	public void dismissBannerActivity(Activity activity) {
		activity.finish();
	}

	// ---------------------------------------------------------------- device services

	public void requestPermissions(Activity activity, String[] permissions, int requestCode, String message, final NPRuntimePermissionListener listener) {
		NXRuntimePermissionManager.getInstance().requestPermissions(activity, permissions, requestCode, message, new NXRuntimePermissionListener() {
			@Override
			public void onResult(int code, String[] perms, int[] grants) {
				listener.onResult(code, perms, grants);
			}
		});
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		NXRuntimePermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void gcmInit(Activity activity, String senderId) {
		store().edit().putString("gcmSenderId", senderId).apply();
	}

	/**
	 * Google Play Games, as the device has it: it needs Google Play services installed; the player is
	 * signed in from connect until disconnect or logout, and the unlocked achievements, submitted
	 * scores and the screens shown are kept in the device's store.
	 */
	public boolean isEnableGamePlatform() {
		return store().getBoolean("gpgs.signedIn", false);
	}

	private static final int GAME_PLATFORM_UNAVAILABLE = 90201;

	private boolean hasPlayServices(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The result of a call that needs a signed-in player. */
	private NXToyResult signedInResult() {
		return isEnableGamePlatform() ? new NXToyResult(0, "") : new NXToyResult(GAME_PLATFORM_UNAVAILABLE, "Not signed in to Google Play Games.");
	}

	public void connectGamePlatform(Activity activity, NPListener listener) {
		if (!hasPlayServices(activity)) {
			listener.onResult(new NXToyResult(GAME_PLATFORM_UNAVAILABLE, "Google Play services are not installed."));
			return;
		}
		// This sets the signed-in flag as soon as the Google Play services package is present,
		// with no Google Play Games sign-in screen and no player account, unlike a real Play Games
		// connection.
		store().edit().putBoolean("gpgs.signedIn", true).apply();
		listener.onResult(new NXToyResult(0, ""));
	}

	public void disconnectGamePlatform(Activity activity, NPListener listener) {
		logoutGamePlatform(listener);
	}

	public void logoutGamePlatform(NPListener listener) {
		NXToyResult result = signedInResult();
		store().edit().putBoolean("gpgs.signedIn", false).apply();
		listener.onResult(result);
	}

	/**
	 * Only counts the opening in the store and answers the listener at once: no Play Games
	 * achievements, leaderboard or capture screen is shown.
	 */
	private void show(String screen, NPListener listener) {
		NXToyResult result = signedInResult();
		if (result.errorCode == 0) {
			store().edit().putInt("gpgs.shown." + screen, store().getInt("gpgs.shown." + screen, 0) + 1).apply();
		}
		listener.onResult(result);
	}

	public void showAchievement(Activity activity, NPListener listener) {
		show("achievements", listener);
	}

	public void showAllLeaderBoard(Activity activity, NPListener listener) {
		show("leaderboards", listener);
	}

	public void screenCapture(Activity activity, NPListener listener) {
		show("capture", listener);
	}

	public void unlockAchievementImmediate(Activity activity, String id, NPListener listener) {
		NXToyResult result = signedInResult();
		if (result.errorCode == 0) {
			store().edit().putBoolean("gpgs.achievement." + id, true).apply();
		}
		listener.onResult(result);
	}

	public void submitScore(Activity activity, String leaderboardId, long score) {
		if (isEnableGamePlatform()) {
			// Keeps only the last score sent for each leaderboard, so a lower score overwrites a
			// higher one, unlike a Play Games leaderboard, which keeps the player's best.
			store().edit().putLong("gpgs.score." + leaderboardId, score).apply();
		}
	}

	/** Facebook logging needs the Facebook SDK; events are counted on the device. */
	public void fbLogEvent(String name) {
		store().edit().putInt("fbEvent:" + name, store().getInt("fbEvent:" + name, 0) + 1).apply();
	}

	public void fbLogPurchase(double value, String currency, Bundle params) {
		store().edit().putFloat("fbPurchase:" + currency, store().getFloat("fbPurchase:" + currency, 0f) + (float) value).apply();
	}
}
