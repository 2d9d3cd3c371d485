/*
 * Collects an email address, checks its format and length, then asks an email adapter chosen by
 * login type whether the account is registered, and hands a successful answer to NXToyEmailManager
 * to decide what follows. onCreate reads the mode, the login type and a JSON-encoded NXToySession
 * from the intent. setInitData then wires the views, and setSoftKeyBoardListener lays a keyboard
 * detector over them that hides the top container while the keyboard is up. A progress dialog
 * covers the remote check and blocks the back key. Results arriving in onActivityResult are passed
 * on with the typed email attached, and this screen closes.
 */
package kr.co.callalin.android.sns.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import kr.co.callalin.android.sns.manager.NXToyEmailAdapter;
import kr.co.callalin.android.sns.manager.NXToyEmailListener;
import kr.co.callalin.android.sns.manager.NXToyEmailManager;
import kr.co.callalin.android.sns.manager.NXToyEmailParam;
import kr.co.callalin.android.sns.util.NXLocalizedStringWrapper;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXCommmonButton;
import kr.co.callalin.mdev.android.view.NXEditText;
import kr.co.callalin.mdev.android.view.NXEditText.NPTextChangedListener;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.android.view.NXSoftKeyboardDectectorView;
import kr.co.callalin.mdev.android.view.NXSoftKeyboardDectectorView.OnHiddenKeyboardListener;
import kr.co.callalin.mdev.android.view.NXSoftKeyboardDectectorView.OnShownKeyboardListener;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.toy.session.NXToySession;

public class NPEmailLoginCheckActivity extends NPActivity implements OnEditorActionListener, NPTextChangedListener {

	private View rootLayout;
	View topContainer;
	private View midContainer;
	
	private TextView title;
	NXEditText npEditText;

	/**
	 * "계속하기" 버튼
	 */
	private NXCommmonButton btContinue;

	/**
	 * 메시지 영역
	 */
	private TextView tvMessageArea;
	
	public static final String EXTRA_MODE = "mode";
	public static final String DATA_RESULT = "result";
	public static final String EXTRA_EMAIL = "email";
	public static final String EXTRA_TOY_SESSION = "toySession";
	public static final String DATA_TOYSESSION = "toysession";
	
	public static final String MODE_GET_NPSN = "getNpsn";

	/**
	 * Read from EXTRA_LOGIN_TYPE, or -1 when absent; it selects the email adapter and is copied
	 * into NXToyEmailParam.
	 */
	int loginType;
	
	/**
	 * Rebuilt from the intent in onCreate and stays null only when there is no intent; it is set
	 * on the adapter and also serialized into the option bundle.
	 */
	NXToySession session = null;
	private NXSoftKeyboardDectectorView softKeyboardDecector;
	
	/**
	 * Read from EXTRA_MODE, or null when absent; it is passed through unchanged in
	 * NXToyEmailParam.
	 */
	String mode = null;
	
	private NXLocalizedStringWrapper stringWrapper;
	
	NXToyEmailManager toyEmailManager;
	
	public static final String EXTRA_LOGIN_TYPE = "loginType";
	
	NXProgressDialog progressDialog;
	
	/**
	 * Runs the delayed keyboard show posted in setInitData; onDestroy removes its callbacks so the
	 * edit text is not touched after the activity is gone.
	 */
	private Handler handler = new Handler();
	private Runnable hideImeRunnable = new Runnable() {
		
		@Override
		public void run() {
			npEditText.hideSoftKeyBoard();
		}
	};
	private Runnable showImeRunnable = new Runnable() {
		
		@Override
		public void run() {
			npEditText.showSoftKeyBoard();
		}
	};
	
	/**
	 * Kept apart from handler and used only for the top container toggles, each posted 100 ms
	 * after a keyboard event.
	 */
	Handler topLayoutHandler = new Handler();
	Runnable topLayoutShowRunnable = new Runnable() {
		@Override
		public void run() {
			topContainer.setVisibility(View.VISIBLE);
		}
	};
	Runnable topLayoutGoneRunnable = new Runnable() {
		@Override
		public void run() {
			topContainer.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nplogin_email_check);
		
		stringWrapper = new NXLocalizedStringWrapper(getApplication());
		
		toyEmailManager = NXToyEmailManager.getInstance(this);
		
		if (getIntent() != null) {
			mode = getIntent().getStringExtra(EXTRA_MODE);
			loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, -1);
			
			if(getIntent().hasExtra(EXTRA_TOY_SESSION)) {
				String strToySession = getIntent().getStringExtra(EXTRA_TOY_SESSION);
				// The session arrives as a JSON string; without the extra, a fresh empty session
				// is used instead.
				session = NXJsonUtil.fromObject(strToySession, NXToySession.class);
			} else {
				session = new NXToySession();
			}
		}
		
		setInitData();
		setSoftKeyBoardListener();
		
		// 윈도우 플래그에 0x10400 비트를 추가한다.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// OR keeps every flag the window already has and only adds full-screen and inset-decor
		// layout.
		attributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attributes);
	}
	
	public void setInitData() {
		rootLayout = findViewById(R.id.rootLayout);
		topContainer = findViewById(R.id.topContainer);
		midContainer = findViewById(R.id.midContainer);
		
		title = (TextView) findViewById(R.id.title);
		title.setText(stringWrapper.getString(R.string.np_email_login_title));

		npEditText = (NXEditText) findViewById(R.id.etEmailInput);
		npEditText.setTextColorHint(Color.GRAY);
		npEditText.setListener(this);
		npEditText.setEditorActionListener(this);
		// IME_ACTION_DONE makes the keyboard's done key reach onEditorAction.
		npEditText.setImeOption(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		npEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		tvMessageArea = (TextView) findViewById(R.id.tvMessageArea);
		tvMessageArea.setVisibility(View.GONE);
		npEditText.setHint(stringWrapper.getString(R.string.np_email_login_email_input_hint));
		
		btContinue = (NXCommmonButton) findViewById(R.id.btContinue);
		btContinue.setText(stringWrapper.getString(R.string.np_btn_continue));
		
		npEditText.setFocus();
		// Stays disabled until onTextChanged sees at least one character.
		btContinue.setEnabled(false);
		
		// Opens the keyboard 100 ms later rather than at once; onDestroy cancels it if it is still
		// pending.
		handler.postDelayed(showImeRunnable, 100);
		
		// getCallingActivity returns a value only when this screen was started with
		// startActivityForResult, so callers must start it that way; the class name only decides
		// whether the login background is drawn.
		String prevActivityName = getCallingActivity().getClassName();
		if (prevActivityName.contains("NPLoginSelectActivity") == true || prevActivityName.contains("NPLoginATypeSelectActivity") == true) {
			// 로그인 선택창에서 넘어온 경우 배경을 지정하지 않는다.
		}
		else {
			// 그 외의 경우 배경을 지정한다.
			rootLayout.setBackgroundResource(R.color.np_login_background);
		}
		
		progressDialog = new NXProgressDialog(this);
	}
	
	/**
	 * 키보드 감지하여  Layout 제어기능 실행
	 */
	public void setSoftKeyBoardListener() {
		softKeyboardDecector = new NXSoftKeyboardDectectorView(this);
		// Added over the whole content at full size; onResume and onPause switch its visibility
		// along with the containers.
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		softKeyboardDecector.setOnShownKeyboard(new OnShownKeyboardListener() {
			@Override
			public void onShowSoftKeyboard() {
				// The top container disappears 100 ms after the keyboard shows, and
				// onHiddenSoftKeyboard brings it back the same way.
				topLayoutHandler.postDelayed(topLayoutGoneRunnable, 100);
			}
		});
		
		softKeyboardDecector.setOnHiddenKeyboard(new OnHiddenKeyboardListener() {
			@Override
			public void onHiddenSoftKeyboard() {
				topLayoutHandler.postDelayed(topLayoutShowRunnable, 100);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// progressDialog가 표시된 상태에서는 BackKey 막는다.
		if (progressDialog.isShowing() == false) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		topContainer.setVisibility(View.VISIBLE);
		midContainer.setVisibility(View.VISIBLE);
		softKeyboardDecector.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		topContainer.setVisibility(View.GONE);
		midContainer.setVisibility(View.GONE);
		softKeyboardDecector.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		handler.removeCallbacks(hideImeRunnable);
		handler.removeCallbacks(showImeRunnable);
		handler = null;
		
		topLayoutHandler.removeCallbacks(topLayoutShowRunnable);
		topLayoutHandler.removeCallbacks(topLayoutGoneRunnable);
		topLayoutHandler = null;
	}
	
	/**
	 * 계속하기 버튼 클릭
	 * 
	 * @param view
	 */
	public void onContinueBtnClick(View view) {
		// 이메일 포맷이 정상인지 검사
		if (npEditText.getText().length() > 50 || NXStringUtil.isValidEmail(npEditText.getText()) == false) {
			// Text longer than 50 characters is rejected even when well formed, so a 51-character
			// address shows this warning and the failure background; only emptying the field in
			// onTextChanged resets them.
			tvMessageArea.setText(stringWrapper.getString(R.string.np_email_login_check_email_format_warning_msg));
			tvMessageArea.setVisibility(View.VISIBLE);
			npEditText.setBackgroundResource(R.drawable.form_fail);
		}
		else {
			// The dialog stays up until the adapter callback dismisses it, and while it shows
			// onBackPressed ignores the back key.
			progressDialog.show();
			determineEmailLoginProcess();
		}
	}
	
	/**
	 * 계정 검사 후 다음 행동 정의하는 메소드로 이동
	 */
	private void determineEmailLoginProcess() {
		
		// The session reaches the adapter twice: set directly, and as JSON under key_toy_session
		// in the option bundle.
		NXToyEmailAdapter emailAdapter = toyEmailManager.getEmailAdapter(loginType);
		emailAdapter.setToySession(session);
		
		Bundle option = new Bundle();
		option.putString("key_toy_session", NXJsonUtil.toJsonString(session));
		emailAdapter.checkAccountRegistered(npEditText.getText().toString(), option, new NXToyEmailListener() {
			
			@Override
			public void onComplete(int statusCode, String message, Bundle bundle) {
				// Dismissed for every status, before branching.
				progressDialog.dismiss();
				// Status 0 means the check succeeded; any other code only shows the returned
				// message and leaves the user here to try again.
				if(statusCode == 0) {
					final NXToyEmailParam param = new NXToyEmailParam();
					param.email = npEditText.getText().toString();
					param.loginType = loginType;
					param.mode = mode;
					
					// The manager receives the typed email, login type and mode, plus the session
					// and the bundle the check returned.
					toyEmailManager.determineEmailLoginProcess(NPEmailLoginCheckActivity.this, param, session, bundle);
				}
				else {
					showToastMessage(message);
				}
			}
		});
	}

	/**
	 * back 버튼 클릭
	 * @param view
	 */
	public void onBackBtnClick(View view) {
		// Reports RESULT_CANCELED explicitly, while onCloseBtnClick finishes with whatever result
		// was set before.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * close 버튼 클릭
	 * @param view
	 */
	public void onCloseBtnClick(View view) {
		finish();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any character enables the button; an empty field also hides the warning and restores the
		// normal background.
		if (s.length() > 0) {
			btContinue.setEnabled(true);
		}
		else {
			tvMessageArea.setVisibility(View.GONE);
			btContinue.setEnabled(false);
			npEditText.setBackgroundResource(R.drawable.form_nor);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 is the code the close button of NPEmailResetPasswordActivity sets; here it closes
		// this screen too, reporting RESULT_CANCELED.
		if(resultCode == 1000){
			Intent intent = new Intent();
			intent.putExtra(EXTRA_EMAIL, npEditText.getText().toString());
			setResult(RESULT_CANCELED);
			finish();		
		}
		else if(resultCode == RESULT_CANCELED){
		}
		else {
			// Any result other than 1000 or a cancel goes on to this screen's caller with the
			// typed email under EXTRA_EMAIL, reusing the returned intent when there is one; a
			// cancel leaves this screen open.
			if(data != null){
				data.putExtra(EXTRA_EMAIL, npEditText.getText().toString());
				setResult(resultCode, data);
			}else{
				Intent backIntent = new Intent();
				backIntent.putExtra(EXTRA_EMAIL, npEditText.getText().toString());
				setResult(resultCode, backIntent);
			}
			finish();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// The done key runs the same validation and check as the button, and
			// onContinueBtnClick never reads the null view.
			onContinueBtnClick(null);
			handled = true;
		}
		
		return handled;
	}
	
	public void showToastMessage(final String message) {
		// runOnUiThread lets this be called from any thread, such as an adapter callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NPEmailLoginCheckActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
