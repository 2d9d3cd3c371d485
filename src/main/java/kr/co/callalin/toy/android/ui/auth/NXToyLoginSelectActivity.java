/*
 * Shows a login-choice screen that hides the buttons whose login codes are missing from the
 * caller's "useMembershipList" extra, and passes the tapped choice to the shared NPAccount
 * instance. Each button handler shows the nploginLoading overlay and calls npAccount.login with
 * npListener. The outcome comes back through npListener or through onActivityResult; both hide the
 * overlay and branch on errorCode. The caller gets RESULT_OK after a zero code in
 * onActivityResult, and RESULT_CANCELED on close or on 1301. Button labels come from
 * NXToyLocaleManager and are re-applied on resume and on configuration change.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NXToyLoginSelectActivity extends NPActivity {
	/**
	 * Container of the login buttons; it is hidden while the screen is paused and shown again on
	 * resume.
	 */
	public LinearLayout nploginBox;
	/**
	 * Overlay shown while a login is in progress; back presses are ignored while it is visible.
	 */
	public LinearLayout nploginLoading;
	public NPAccount npAccount;
	NXToyLocaleManager localeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before textViewSetting and checkLayout, since both look up views
		// in it.
		setContentView(R.layout.nplogin_select);
		npAccount = NPAccount.getInstance(this);
		localeManager = NXToyLocaleManager.getInstance();
		textViewSetting();
		checkLayout();
		nploginBox = (LinearLayout) findViewById(R.id.nplogin_box);
		nploginLoading = (LinearLayout) findViewById(R.id.nplogin_loading);
	}

	@Override
	protected void onPause() {
		super.onPause();
		nploginBox.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		textViewSetting();
		// Labels are reloaded before the box is shown again, so a locale change made while paused
		// is visible at once.
		nploginBox.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-reads every label so the text follows the locale after the configuration change.
		textViewSetting();
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while a login is running; otherwise it acts like the close button and
		// returns RESULT_CANCELED.
		if (nploginLoading.getVisibility() != View.VISIBLE)
			Close(nploginBox);
	}

	private void checkLayout() {
		getIntent();
		// A missing extra leaves every button visible; otherwise each button whose login code is
		// not in the list is hidden. For example, a list holding only 101 keeps nplogin_fb_btn and
		// hides each other button whose code differs from 101.
		ArrayList<Integer> useMembershipList = getIntent().getIntegerArrayListExtra("useMembershipList");
		if (useMembershipList != null) {
			if (!useMembershipList.contains(NPAccount.LOGIN_NEXON)) {
				findViewById(R.id.nplogin_nxcom_btn).setVisibility(View.GONE);
			}
			if (!useMembershipList.contains(101)) {
				findViewById(R.id.nplogin_fb_btn).setVisibility(View.GONE);
			}
			if (!useMembershipList.contains(103)) {
				findViewById(R.id.nplogin_gplus_btn).setVisibility(View.GONE);
			}
			if (!useMembershipList.contains(NPAccount.LOGIN_GUEST)) {
				findViewById(R.id.nplogin_guest_btn).setVisibility(View.GONE);
			}
			if (!useMembershipList.contains(3)) {
				findViewById(R.id.nplogin_naverchanneling_btn).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only logs a message; it starts no login.
	 */
	public void Loading(View view) {
		NXLog.debug("NPA login...");
	}

	/**
	 * Reports cancellation with no extras, unlike the 1301 paths, which attach errorCode.
	 */
	public void Close(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void FBLogin(View view) {
		// The overlay stays up until npListener or a cancelled onActivityResult hides it; the
		// other login handlers below follow the same pattern with their own codes.
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(this, 101, npListener);
	}

	public void NaverChannelingLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(this, 3, npListener);
	}

	public void GuestLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(this, NPAccount.LOGIN_GUEST, npListener);
	}

	public void GPlusLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(this, 103, npListener);
	}

	public void ShowNXComLogin(View view) {
		nploginLoading.setVisibility(View.VISIBLE);
		npAccount.login(this, NPAccount.LOGIN_NEXON, npListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result hides the overlay right away, before NPAccount processes the result.
		if (resultCode == RESULT_CANCELED) {
			nploginLoading.setVisibility(View.GONE);
		}
		npAccount = NPAccount.getInstance(this);
		npAccount.onActivityResult(this, requestCode, resultCode, data, new NPListener() {
			@Override
			public void onResult(NXToyResult toyResult) {
				nploginLoading.setVisibility(View.GONE);
				if (toyResult.errorCode == 0) {
					setResult(RESULT_OK);
					finish();
				} else if (toyResult.errorCode == 1301) {
					Intent intent = new Intent();
					intent.putExtra("errorCode", toyResult.errorCode);
					setResult(RESULT_CANCELED, intent);
					finish();
				} else if (toyResult.errorCode == 1202) {
					npAccount = NPAccount.getInstance(NXToyLoginSelectActivity.this);
					npAccount.resolveAlreadyLoginedUser(NXToyLoginSelectActivity.this, this);
				} else if (toyResult.errorCode != 0) {
					// For example, errorText "Failed" with errorCode 500 gives the toast text
					// "Failed(500)".
					String errorMessage = String.format("%s(%d)", toyResult.errorText, toyResult.errorCode);
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Callback passed to every npAccount.login call and to resolveAlreadyLoginedUser on 1202. It
	 * wraps its work in runOnUiThread so the view changes run on the UI thread, whichever thread
	 * calls onResult.
	 */
	NPListener npListener = new NPListener() {
		public void onResult(final NXToyResult toyResult) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The overlay is hidden for every result; a zero errorCode matches no branch
					// below, so success here only removes the overlay.
					nploginLoading.setVisibility(View.GONE);
					// Unlike the onActivityResult path, this branch also passes errorText and
					// errorDetail back to the caller.
					if (toyResult.errorCode == 1301) {
						Intent intent = new Intent();
						intent.putExtra("errorCode", toyResult.errorCode);
						intent.putExtra("errorText", toyResult.errorText);
						intent.putExtra("errorDetail", toyResult.errorDetail);
						setResult(RESULT_CANCELED, intent);
						finish();
					} else if (toyResult.errorCode == 1202) {
						// Passes npListener itself, so the result of resolving the
						// already-logged-in user comes back to this handler.
						npAccount = NPAccount.getInstance(NXToyLoginSelectActivity.this);
						npAccount.resolveAlreadyLoginedUser(NXToyLoginSelectActivity.this, npListener);
					} else if (toyResult.errorCode == 2091) {
						try {
							// errorDetail must be JSON holding both channelingErrorMessage and
							// channelingUrl. If either key is missing, getString throws, the
							// exception is only printed, and the user sees nothing.
							JSONObject jsonObject = new JSONObject(toyResult.errorDetail);
							final String channelingErrorMessage = jsonObject.getString("channelingErrorMessage");
							final String channelingUrl = jsonObject.getString("channelingUrl");
							// When both values are non-null, a dialog offers to open channelingUrl
							// with ACTION_VIEW, and its cancel button only closes it; otherwise
							// only errorText is shown as a toast.
							if (NXStringUtil.isNotNull(channelingErrorMessage) && NXStringUtil.isNotNull(channelingUrl)) {
								new AlertDialog.Builder(NXToyLoginSelectActivity.this).setTitle(localeManager.getString(R.string.alert))
										.setMessage(channelingErrorMessage)
										.setPositiveButton(localeManager.getString(R.string.npres_channeling_agree_btn), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(channelingUrl));
										startActivity(intent);
									}
								}).setNegativeButton(localeManager.getString(R.string.npres_cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
							} else {
								Toast.makeText(getApplicationContext(), toyResult.errorText, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (toyResult.errorCode != 0) {
						String errorMessage = String.format("%s(%d)", toyResult.errorText, toyResult.errorCode);
						Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * Sets every label from localeManager, including buttons that checkLayout hid, so a hidden
	 * button still holds current text.
	 */
	public void textViewSetting() {
		((TextView) findViewById(R.id.nplogin_title)).setText(localeManager.getString(R.string.nplogin_select_desc));
		((Button)findViewById(R.id.nplogin_nxcom_btn)).setText(localeManager.getString(R.string.nplogin_nxcom_btn));
		((Button)findViewById(R.id.nplogin_fb_btn)).setText(localeManager.getString(R.string.nplogin_fb_btn));
		((Button)findViewById(R.id.nplogin_gplus_btn)).setText(localeManager.getString(R.string.nplogin_gplus_btn));
		((Button)findViewById(R.id.nplogin_guest_btn)).setText(localeManager.getString(R.string.nplogin_guest_btn));
		((Button)findViewById(R.id.nplogin_naverchanneling_btn)).setText(localeManager.getString(R.string.nplogin_naverchanneling_btn));
	}
}
