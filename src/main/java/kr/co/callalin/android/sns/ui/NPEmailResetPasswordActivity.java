/*
 * Requests a password reset for an email address that the caller can prefill through EXTRA_EMAIL.
 * The address gets the same format and 50-character check as in NPEmailLoginCheckActivity. It then
 * goes to NXToyEmailManager.findPassword with the login type and the session rebuilt from the
 * intent, and status 0 opens NPEmailResetPasswordSuccessActivity for a result. Keyboard detection,
 * window flags and back-key blocking during the progress dialog work as in
 * NPEmailLoginCheckActivity, whose extra keys this screen reads. Result code 1000 works as a close
 * signal: the close button sets it, and receiving it from the success screen finishes this one.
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

import kr.co.callalin.android.sns.manager.NXToyEmailListener;
import kr.co.callalin.android.sns.manager.NXToyEmailManager;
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

public class NPEmailResetPasswordActivity extends NPActivity implements OnEditorActionListener, NPTextChangedListener {
	
	private TextView title;
	private TextView tvMessageArea;
	private NXEditText npEditText;
	private NXCommmonButton btResetPasswd;

	private View midContainer;
	View topContainer;
	
	NXProgressDialog progressDialog;

	/**
	 * Read from EXTRA_LOGIN_TYPE, or -1 when absent; passed to findPassword.
	 */
	private int loginType;
	
	/**
	 * Rebuilt from the JSON toySession extra or created empty, then passed to findPassword.
	 */
	private NXToySession session = null;
	private NXSoftKeyboardDectectorView softKeyboardDecector;
	
	private NXLocalizedStringWrapper stringWrapper;
	
	private NXToyEmailManager toyEmailManager;
	
	/**
	 * Posts the top container toggles 100 ms after keyboard show and hide events; onDestroy
	 * removes any still pending.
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
		setContentView(R.layout.reset_passwd);
		
		stringWrapper = new NXLocalizedStringWrapper(getApplicationContext());
		
		toyEmailManager = NXToyEmailManager.getInstance(this);

		Intent intent = getIntent();
		if (intent != null) {
			// findpassword
			loginType = intent.getIntExtra(NPEmailLoginCheckActivity.EXTRA_LOGIN_TYPE, -1);
			
			if(getIntent().hasExtra(NPEmailLoginCheckActivity.EXTRA_TOY_SESSION)) {
				String strToySession = getIntent().getStringExtra(NPEmailLoginCheckActivity.EXTRA_TOY_SESSION);
				session = NXJsonUtil.fromObject(strToySession, NXToySession.class);
			} else {
				session = new NXToySession();
			}
		}

		setInitData();
		setSoftKeyBoardListener();
		
		// 윈도우 플래그에 0x10400 비트를 추가한다.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// OR adds full-screen and inset-decor layout while keeping the window's existing flags.
		attributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attributes);
	}

	/**
	 * 초기 데이터 설정
	 */
	private void setInitData() {
		topContainer = findViewById(R.id.topContainer);
		midContainer = findViewById(R.id.midContainer);
		
		title = (TextView) findViewById(R.id.title);
		tvMessageArea = (TextView) findViewById(R.id.tvMessageArea);
		npEditText = (NXEditText) findViewById(R.id.etEmailInput);
		btResetPasswd = (NXCommmonButton) findViewById(R.id.btResetPasswd);
		
		title.setText(stringWrapper.getString(R.string.np_email_reset_password_title));
		
		npEditText.setHint(stringWrapper.getString(R.string.np_email_login_email_input_hint));
		npEditText.setTextColorHint(Color.GRAY);
		npEditText.setListener(this);
		npEditText.setEditorActionListener(this);
		npEditText.setImeOption(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		npEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		npEditText.setFocus();
		String userId = getIntent().getStringExtra(NPEmailLoginCheckActivity.EXTRA_EMAIL);
		// Prefills the address the caller passed under EXTRA_EMAIL.
		npEditText.setText(userId);
		
		// The button is not disabled here; its enabled state changes only in onTextChanged.
		btResetPasswd.setText(stringWrapper.getString(R.string.np_btn_reset_password));
		tvMessageArea.setVisibility(View.GONE);
		
		progressDialog = new NXProgressDialog(this);
	}

	/**
	 * 키보드 감지하여 Layout 제어기능 실행
	 */
	public void setSoftKeyBoardListener() {
		softKeyboardDecector = new NXSoftKeyboardDectectorView(this);
		// Full-size overlay whose callbacks hide the top container while the keyboard is up and
		// show it again once the keyboard is hidden.
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		softKeyboardDecector.setOnShownKeyboard(new OnShownKeyboardListener() {
			@Override
			public void onShowSoftKeyboard() {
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
		
		topLayoutHandler.removeCallbacks(topLayoutShowRunnable);
		topLayoutHandler.removeCallbacks(topLayoutGoneRunnable);
		topLayoutHandler = null;
	}

	/**
	 * 비밀번호 재설정 버튼 클릭
	 * 
	 * @param view
	 */
	public void onResetPasswdBtnClick(View view) {
		// 이메일 포맷이 정상인지 검사
		if (npEditText.getText().length() > 50 || NXStringUtil.isValidEmail(npEditText.getText()) == false) {
			// A 51-character address fails here even when well formed; unlike the login check
			// screen, nothing in this screen resets the failure background afterwards.
			tvMessageArea.setText(stringWrapper.getString(R.string.np_email_reset_check_email_format_warning_msg));
			tvMessageArea.setVisibility(View.VISIBLE);
			npEditText.setBackgroundResource(R.drawable.form_fail);
		}
		else {
			// Clears any earlier warning before the request starts.
			tvMessageArea.setText("");
			tvMessageArea.setVisibility(View.GONE);
			progressDialog.show();
			
			// The dialog blocks the back key until this callback dismisses it; status 0 moves on,
			// and any other status shows the message and keeps the screen open for another try.
			toyEmailManager.findPassword(npEditText.getText().toString(), loginType, session, new NXToyEmailListener() {
				@Override
				public void onComplete(int statusCode, String message, Bundle bundle) {
					progressDialog.dismiss();
					if(statusCode == 0) {
						moveToSuccessPage();
					}
					else {
						showToastMessage(message);
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// progressDialog가 표시된 상태에서는 BackKey 막는다.
		if (progressDialog.isShowing() == false) {
			super.onBackPressed();
		}
	}
	
	/**
	 * back 버튼 클릭
	 * 
	 * @param view
	 */
	public void onBackBtnClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * close 버튼 클릭
	 * 
	 * @param view
	 */
	public void onCloseBtnClick(View view) {
		// 1000 tells the caller to close as well, and NPEmailLoginCheckActivity finishes when it
		// receives it.
		setResult(1000);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 1000 is acted on, finishing this screen without setting a result of its own; any
		// other code, a plain cancel included, leaves it open, and the request code is not
		// checked.
		if(resultCode == 1000){
			finish();
		} 
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text clears and hides the warning and disables the button; any character enables
		// it.
		if (s.length() > 0) {
			btResetPasswd.setEnabled(true);
		}
		else {
			tvMessageArea.setText("");
			tvMessageArea.setVisibility(View.GONE);
			btResetPasswd.setEnabled(false);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// The done key runs the same check and request as the button.
			onResetPasswdBtnClick(null);
			handled = true;
		}
		
		return handled;
	}
	
	public void moveToSuccessPage() {

		Intent intent = new Intent();
		intent.putExtra(NPEmailLoginCheckActivity.EXTRA_EMAIL, npEditText.getText().toString());
		intent.setClass(this, NPEmailResetPasswordSuccessActivity.class);
		// The typed address goes along under EXTRA_EMAIL; onActivityResult looks only at the
		// result code, never at this request code.
		startActivityForResult(intent, 38941);
	}
	
	public void showToastMessage(final String message) {
		// runOnUiThread lets the findPassword callback show the toast from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NPEmailResetPasswordActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
