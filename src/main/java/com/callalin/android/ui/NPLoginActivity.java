/*
 * Runs a login screen where the user types an ID and password and the outcome is returned to the
 * calling activity through setResult with JSON-encoded result and session extras. Login validates
 * the fields, then either fetches an NPSN in getNpsn mode or, after a two-second delay, runs a
 * login request whose result code picks one of four paths: finish with success, confirmation
 * dialog, finish with the code itself as result code, or toast. The dialog path runs
 * processGoNXAuth, which opens a web activity for result, and a RESULT_OK reply re-runs Login. The
 * session field is shared by every request and by the returned extras, and the progress dialog
 * blocks back presses while requests run.
 */
package com.callalin.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.request.NXToyEncryptForNXKRealNameAuthentication;
import kr.co.callalin.toy.api.request.NXToyGetNpsnRequest;
import kr.co.callalin.toy.api.request.NXToyLoginRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;
import kr.co.callalin.toy.api.result.NXToyLoginResult;
import kr.co.callalin.toy.api.result.NXToyNXKEncryptResult;
import kr.co.callalin.toy.api.result.NXToyNpsnResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.app.NXToyRequestFactory;
import kr.co.callalin.toy.session.NXToySession;

public class NPLoginActivity extends NPActivity {
	public static final String EXTRA_NEED_FULL_BACKGROUND_ALPHA = "NeedFullBackgroundAlpha";
	private static final String EXTRA_ID = "id";
	private static final String EXTRA_PW = "pw";
	/**
	 * The caller passes getNpsn under this key to switch Login to the NPSN request; this activity
	 * writes recovery under it when Recovery returns the typed ID and password.
	 */
	public static final String EXTRA_MODE = "mode";
	public static final String MODE_RECOVERY = "recovery";
	// NPSN 요청 결과값을 리턴
	public static final String MODE_GET_NPSN = "getNpsn";
	public static final String EXTRA_TOY_SESSION = "toySession";
	public static final String DATA_RESULT = "result";
	public static final String DATA_TOYSESSION = "toysession";
	private String mode = null;

	private EditText etID, etPW;
	/**
	 * Two labels for the search dialog, rebuilt by textViewSetting on each call, so SearchIDPW
	 * depends on textViewSetting having run first in onCreate.
	 */
	private CharSequence[] items;
	public LinearLayout nploginBox;

	/**
	 * Session for every request made here; it comes from the caller's JSON extra or starts empty,
	 * and is sent back serialized with each result.
	 */
	NXToySession session = null;
	
	NXProgressDialog progressDialog;
	
	//  Text 설정
	String localeCode;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Activity name of the caller that started this screen for a result; its class name picks
		// the transparent background below.
		String callingActivityName = getCallingActivity().getClassName();
		Intent intent = getIntent();

		
		localeCode = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale().getLocaleCode();
		
		setContentView(R.layout.nplogin);
		
		this.textViewSetting();

		nploginBox = (LinearLayout) findViewById(R.id.nplogin_box);

		etID = (EditText) findViewById(R.id.nplogin_id);
		etPW = (EditText) findViewById(R.id.nplogin_pw);
		// Asks the keyboard to start in English input mode for the ID field.
		etID.setPrivateImeOptions("defaultInputmode=english;");

		// Needs etID and etPW, so it must follow the two findViewById calls above.
		setupLastNexonComID();
		
		progressDialog = new NXProgressDialog(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Adds the inset-decor and fullscreen flags to the window's existing flags without
		// clearing them.
		lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);

		// When launched from either login-select screen, the layout background becomes transparent
		// so that screen shows through.
		if(callingActivityName.contains("NXToyLoginSelectActivity") || callingActivityName.contains("NXToyLoginATypeSelectActivity"))
		{
			LinearLayout lay = (LinearLayout) findViewById(R.id.nplogin_layout);
			lay.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}

		if (intent.hasExtra(EXTRA_TOY_SESSION)) {
			session = NXJsonUtil.fromObject(intent.getStringExtra(EXTRA_TOY_SESSION),NXToySession.class);
		}
		else {
			session = new NXToySession();
		}

		// A local copy that shadows the field; only getNpsn is stored, so any other value leaves
		// the field null and Login takes the normal path.
		String mode = intent.getStringExtra(EXTRA_MODE);
		if (MODE_GET_NPSN.equals(mode)) {
			this.mode = MODE_GET_NPSN;
			// The join button is hidden in getNpsn mode, so only logging in can produce the NPSN
			// result.
			findViewById(R.id.nplogin_join_btn).setVisibility(View.GONE);
		}
	}

	private void setupLastNexonComID() {
		if (getIntent() != null) {
			String lastNexonComID = getLastNexonComID();
			// Prefills only when an ID was stored by a successful login; focus then moves to the
			// password field.
			if (lastNexonComID.length() > 0) {
				etID.setText(lastNexonComID);
				etPW.requestFocus();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The box is hidden while paused and shown again in onResume.
		nploginBox.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.textViewSetting();
		nploginBox.setVisibility(View.VISIBLE);
		// The password is cleared on every resume, so returning from another screen needs it typed
		// again; the last saved ID is filled back in.
		etPW.setText("");
		setupLastNexonComID();		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.textViewSetting();
	}

	/**
	 * Returns RESULT_CANCELED with no data, so the caller gets no mode, result or session.
	 */
	public void Close(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * ID/PW 빈칸 체크
	 * 
	 * @return true = id/pw 입력 완료 상태,  false = id 나 pw 빈 값
	 */
	private boolean checkIDPW() {
		boolean ret = false;
		final String id = etID.getText().toString();
		final String pw = etPW.getText().toString();
		

		// The ID is checked before the password, so only one toast shows, asking for the first
		// empty field.
		if (NXStringUtil.isNull(id) == true) {
			
			Toast toast = Toast.makeText(this, NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_need_id), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
		}
		else if (NXStringUtil.isNull(pw) == true) {
			Toast toast = Toast.makeText(this, NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_need_pw), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else {
			ret = true;
		}

		return ret;
	}
	
	
	/************************************************************
	* 
	* 계정 찾기 클릭 이벤트
	* 
	************************************************************/
	public void Recovery(View view) {
		// Recovery returns the typed credentials with the recovery mode and finishes, so the
		// caller performs the recovery itself.
		if (checkIDPW() == true) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_ID, etID.getText().toString());
			intent.putExtra(EXTRA_PW, etPW.getText().toString());
			intent.putExtra(EXTRA_MODE, MODE_RECOVERY);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/************************************************************
	 * 
	 * 넥슨계정 회원가입 클릭 이벤트
	 * 
	 ************************************************************/

	public void Join(View view) {
		
		// Join hands the current session to the join screen as JSON but does not wait for a
		// result.
		Intent intent = new Intent(NPLoginActivity.this, NXJoinSelectActivity.class);
		intent.putExtra(NPLoginActivity.EXTRA_TOY_SESSION, NXJsonUtil.toJsonString(session));
		startActivity(intent);
		
	}
	
	/********************
     * 
     * ID/PW 찾기
     * 
     *********************/
	
    public void SearchIDPW(View view) {
        // The list shows the two labels from textViewSetting; index 0 opens the search screen with
        // SearchType ID, index 1 with PW.
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchidpw_desc))
        .setItems(items, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {

               	Intent intent = new Intent(NPLoginActivity.this, NXSearchIDPWActivity.class);
               	
                 // Only two items exist, so which is always 0 or 1 here; Close just dismisses.
                 if(which==0){
                	 intent.putExtra("SearchType", "ID");
                	                	 
                 }
                 
                 else if(which==1){
                	 intent.putExtra("SearchType", "PW");
                 
                 }
                 startActivity(intent);	
               }
              })
              .setNegativeButton(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchidpw_close_btn), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton) {

               }
              }).create();
        dialog.show();
    } 
	
	
	
	/*************************************************************
	 * 
	 * 넥슨계정 로그인 클릭 이벤트
	 * 
	 * @param view
	 *************************************************************/
	public void Login(View view) {
		String id = etID.getText().toString();
		String pw = etPW.getText().toString();

		if (checkIDPW() == true) {
			// In getNpsn mode the request is sent at once and the delayed login is skipped.
			if (MODE_GET_NPSN.equals(mode)) {
				getNXUserNPSN(id, pw);

				return;
			}
			sleepAfterNXLogin(id, pw);
		}
	}

	private void getNXUserNPSN(String id, String pw) {
		progressDialog.show();

		// Uses the shared session, and the same session is returned with the result so the caller
		// can pick up any changes.
		NXToyGetNpsnRequest request = (NXToyGetNpsnRequest) NXToyRequestFactory.createRequest(NXToyRequestType.GetNpsnWithNX, session);
		assert (request != null);
		
		request.set(id, pw, NPAccount.LOGIN_NEXON);
		request.setListener(new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult nxToyResult) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				NXToyNpsnResult result = (NXToyNpsnResult) nxToyResult;

				Intent intent = new Intent();
				intent.putExtra(DATA_RESULT, NXJsonUtil.toJsonString(result));
				intent.putExtra(DATA_TOYSESSION, NXJsonUtil.toJsonString(session));
				
				// Codes 0 and 1203 both finish: 0 as RESULT_OK, 1203 as the result code itself, so
				// the caller sees resultCode 1203 and can read the same extras. Any other code
				// leaves the screen open and shows the server's error text.
				if (result.errorCode == 0) {
						setResult(RESULT_OK, intent);
						finish();
				}
				else if (result.errorCode == 1203) {
					setResult(result.errorCode, intent);
					finish();
				}
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(NPLoginActivity.this, result.errorText, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});

		request.execAsync();
	}

	/**
	 * The progress dialog shows at once; the worker thread waits two seconds, then nxLogin runs on
	 * the UI thread, and an interrupted sleep still goes on to nxLogin.
	 */
	private void sleepAfterNXLogin(final String id, final String pw) {
		progressDialog.show();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nxLogin(id, pw);
					}
				});				
			}
		});
		thread.start();
	}
			
	/**
	 * Called only after a login with code 0, so a failed attempt never replaces the stored ID.
	 */
	final void saveLastNexonComID(String id){
		SharedPreferences sp = getSharedPreferences("nxinfo", MODE_PRIVATE);
		sp.edit().putString("nxid", id).apply();
	}

 	/**
 	 * Returns an empty value when nothing is stored yet, which setupLastNexonComID treats as
 	 * absent.
 	 */
 	private String getLastNexonComID(){
		SharedPreferences sp = getSharedPreferences("nxinfo", MODE_PRIVATE);
		return sp.getString("nxid", "");
	}
	
	/**
	 * Called from the UI thread; the dialog is shown only if hidden so a call after
	 * sleepAfterNXLogin does not show it twice.
	 */
	final void nxLogin(final String id, String pw) {
		
		if (progressDialog.isShowing() == false) {
			progressDialog.show();
		}
		
		NXToyLoginRequest request = (NXToyLoginRequest) NXToyRequestFactory.createRequest(NXToyRequestType.LoginWithNX, session);
		assert (request != null);
		
		request.set(id, pw, NPAccount.LOGIN_NEXON);
		request.setListener(new NXToyRequestListener() {
			@Override
			public void onComplete(final NXToyResult nxToyResult) {
				
				// The listener may run off the UI thread, so dismissing the dialog, finishing and
				// showing dialogs are posted to it.
				NPLoginActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// Success stores the ID for prefill, then returns the login result and
						// session as JSON with RESULT_OK.
						if (nxToyResult.errorCode == 0) {
							saveLastNexonComID(id);
							
							Intent intent = new Intent();
							intent.putExtra(DATA_RESULT, NXJsonUtil.toJsonString(nxToyResult));
							intent.putExtra(DATA_TOYSESSION, NXJsonUtil.toJsonString(session));
							
							setResult(RESULT_OK, intent);
							finish();																			
						}
						else if (nxToyResult.errorCode == 2012) {
							// Code 2012 does not finish; it asks for confirmation, and only the
							// Yes button, set as the neutral button, goes on to processGoNXAuth.
							String dialogTitle = NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.alert);
							String dialogContent = NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nxauth2_text);
							String dialogNoBtn = NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.no);
							String dialogYesBtn = NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.yes);
							
								
								new AlertDialog.Builder(NPLoginActivity.this)
								.setTitle(dialogTitle)
								.setMessage(dialogContent)
								.setNegativeButton(dialogNoBtn, null)
								.setNeutralButton(dialogYesBtn, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The dialog is shown again here because it was dismissed
										// above; processGoNXAuth dismisses it when its request
										// completes.
										progressDialog.show();
										processGoNXAuth(nxToyResult);
									}
								})
								.create().show();
								
						}
						else if ((nxToyResult.errorCode == 1301 ||
								nxToyResult.errorCode == 1202  || 
								nxToyResult.errorCode == 1201)) {
							
							Intent intent = new Intent();
							intent.putExtra(DATA_RESULT, NXJsonUtil.toJsonString(nxToyResult));
							intent.putExtra(DATA_TOYSESSION, NXJsonUtil.toJsonString(session));
							// For 1301, 1202 and 1201 the code itself becomes the result code, for
							// example 1202 reaches the caller as resultCode 1202 with the usual
							// extras.
							setResult(nxToyResult.errorCode, intent);
							finish();									
						}
						else {
							// Other failure codes keep the screen open and only show the server's
							// error text.
							Toast.makeText(NPLoginActivity.this, nxToyResult.errorText, Toast.LENGTH_LONG).show();							
						}
					}
				});


			
			}
		});

		request.execAsync();
	}

	/**
	 * Builds a fresh session from the npSN, npToken and umKey in the login result, sets the login
	 * type, and copies only the service ID from the shared session, which stays unchanged.
	 */
	final void processGoNXAuth(NXToyResult nxToyResult) {
		NXToyLoginResult result = (NXToyLoginResult) nxToyResult;

		final NXToySession nxtoySession = new NXToySession();
		nxtoySession.setNpsn(result.result.npSN);
		nxtoySession.setNPToken(result.result.npToken);
		nxtoySession.setUMKey(result.result.umKey);
		nxtoySession.setType(NPAccount.LOGIN_NEXON);
		
		nxtoySession.setServiceId(session.getServiceId());

		NXToyEncryptForNXKRealNameAuthentication request = (NXToyEncryptForNXKRealNameAuthentication) NXToyRequestFactory.createRequest(NXToyRequestType.EncryptForNXKRealNameAuthentication, nxtoySession);
		// When the factory returns no request, no request is sent and no web screen opens.
		if (request != null) {
			request.setListener(new NXToyRequestListener() {
				@Override
				public void onComplete(NXToyResult nxToyResult) {
					
					final NXToyNXKEncryptResult result = (NXToyNXKEncryptResult) nxToyResult;

					NPLoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							if (result.errorCode == 0) {
								Intent intent = new Intent(NPLoginActivity.this, NXUserAuthWebActivity.class);
								// The encrypted value and the new session go to the web activity
								// under the request code that onActivityResult checks.
								intent.putExtra("appcrypt", result.result.encrypt);
								intent.putExtra(EXTRA_TOY_SESSION, NXJsonUtil.toJsonString(nxtoySession));
								NPLoginActivity.this.startActivityForResult(intent, NXUserAuthWebActivity.REQ_NXAUTH_CODE);
							} 
							else {
								Toast.makeText(NPLoginActivity.this, result.errorText, Toast.LENGTH_SHORT).show();									
							}
						}
					});
	
					
				}
			});

			request.execAsync();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the progress dialog is showing, so a pending request can't be
		// dropped halfway by leaving the screen.
		if (progressDialog == null || progressDialog.isShowing() == false) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.d("NPLoginActivity", requestCode + " resultCode " + resultCode);
		
		// Any dialog still shown from processGoNXAuth is closed whatever the request code.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (requestCode == NXUserAuthWebActivity.REQ_NXAUTH_CODE) {
			if (resultCode == RESULT_OK) {
				// Android delivers this before onResume clears the password, so Login reads the
				// credentials still in the fields and retries the whole login with the delay.
				Login(null);				
			}
		}
	}
	
	/**
	 * Reapplies localized texts for the stored localeCode on create, resume and configuration
	 * change, and rebuilds the items array used by SearchIDPW.
	 */
	public void textViewSetting(){
		
		TextView title = (TextView) findViewById(R.id.nplogin_title);
		title.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_login));
		
		EditText id = (EditText) findViewById(R.id.nplogin_id);
		id.setHint(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_id_hint));
		
		EditText pw = (EditText) findViewById(R.id.nplogin_pw);
		pw.setHint(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_pw_hint));
		
		Button login = (Button) findViewById(R.id.nplogin_login_btn);
		login.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_login));
		
		Button recovery = (Button) findViewById(R.id.nplogin_recovery_btn);
		recovery.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nxlogin_recover_btn));
		
		Button join = (Button) findViewById(R.id.nplogin_join_btn);
		join.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nxjoin_description));
		
		Button searchIDPW = (Button) findViewById(R.id.nplogin_searchidpw_btn);
		searchIDPW.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchidpw_btn));
		
		
		items = new CharSequence[] { 
				NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchid_btn),
				NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchpw_btn)
			};
		
	}
	
}
