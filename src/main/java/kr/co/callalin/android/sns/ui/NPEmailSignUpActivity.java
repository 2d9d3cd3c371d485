/*
 * Takes the password for an email sign-up whose address, loginType and optional JSON session
 * arrive as intent extras. onSignUpBtnClick (also reached through the keyboard's DONE action)
 * checks the length, shows the progress dialog and passes the email, password and loginType to
 * NXToyEmailManager.signUp. The callback turns the error code into an activity result or a toast.
 * A full-screen keyboard detector hides the top container while the soft keyboard is shown and
 * restores it when the keyboard is hidden, each after 100 ms. onCreate must run setInitData before
 * setSoftKeyBoardListener, because the posted runnables use topContainer.
 */
package kr.co.callalin.android.sns.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import kr.co.callalin.android.sns.manager.NXToyEmailListener;
import kr.co.callalin.android.sns.manager.NXToyEmailManager;
import kr.co.callalin.android.sns.manager.NXToyEmailParam;
import kr.co.callalin.android.sns.util.NXLocalizedStringWrapper;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXCommmonButton;
import kr.co.callalin.mdev.android.view.NXEditText;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.android.view.NXSoftKeyboardDectectorView;
import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.session.NXToySession;

/**
 * 일반 회원가입시 비밀번호를 입력받는다.
 */

public class NPEmailSignUpActivity extends NPActivity implements TextView.OnEditorActionListener , NXEditText.NPTextChangedListener, NXToyRequestListener{
	private NXCommmonButton btSignUp;
	private TextView title;
	private NXEditText npEditText;
	private TextView tvEmail;
	private TextView tvMessageArea;
	private TextView tvTermsPolicy;
	
	private NXToyEmailManager toyEmailManager;
	/**
	 * Stays -1 when the intent has no "loginType" extra, and that value is still sent with the
	 * sign-up request.
	 */
	private int loginType;
	private NXSoftKeyboardDectectorView softKeyboardDecector;
	/**
	 * Read as JSON from the "toySession" extra, or a fresh session when the extra is absent. It is
	 * returned to the caller as JSON under the "toysession" key.
	 */
	NXToySession session = null;
	
	private NXLocalizedStringWrapper stringWrapper;
	
	NXProgressDialog progressDialog;
	
	View topContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npemail_signup);
		stringWrapper = new NXLocalizedStringWrapper(getApplicationContext());
		toyEmailManager = NXToyEmailManager.getInstance(this.getApplicationContext());
		

		Intent intent = getIntent();
		// When there is no intent, session stays null and loginType keeps its default of 0.
		if(intent != null) {
			loginType = intent.getIntExtra("loginType", -1);
			
			if(getIntent().hasExtra("toySession") )
			{
				session = NXJsonUtil.fromObject(getIntent().getStringExtra("toySession"), NXToySession.class);
			} else {
				session = new NXToySession();
			}

		}
		setInitData();
		setSoftKeyBoardListener();
		
		// add the FLAG_LAYOUT_INSET_DECOR and FLAG_FULLSCREEN bits
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		
	}

	public void setInitData() {
		topContainer = findViewById(R.id.topContainer);
		tvEmail = (TextView)findViewById(R.id.tvEmail);
		tvMessageArea = (TextView)findViewById(R.id.tvMessageArea);
		npEditText = (NXEditText)findViewById(R.id.etPasswordInput);
		btSignUp = (NXCommmonButton)findViewById(R.id.btSignUp);
		title = (TextView)findViewById(R.id.title);
		tvTermsPolicy = (TextView)findViewById(R.id.tvTermsPolicy);
		
		title.setText(stringWrapper.getString(R.string.np_email_sign_up_title));
		npEditText.setHint(stringWrapper.getString(R.string.np_email_login_create_password_input_hint));
		npEditText.setListener(this);
		npEditText.setEditorActionListener(this);
		// With IME_ACTION_DONE the keyboard's confirm key arrives at onEditorAction, which starts
		// the sign-up.
		npEditText.setImeOption(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		npEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		npEditText.setTransformationMethod();
		npEditText.setFocus();
		btSignUp.setText(stringWrapper.getString(R.string.np_btn_signup));
		tvTermsPolicy.setText(stringWrapper.getString(R.string.np_login_terms_and_policy));
		
		String email = getIntent().getStringExtra("email");
		tvEmail.setText(email);
		
		// The message area stays hidden until a failed length check fills it.
		tvMessageArea.setVisibility(View.GONE);

		// Created here, and onBackPressed and both completion callbacks use it without a null
		// check.
		progressDialog = new NXProgressDialog(this);
	}
	
	public void setSoftKeyBoardListener(){
		softKeyboardDecector = new NXSoftKeyboardDectectorView(this);
		// The detector is added over the whole content as a MATCH_PARENT overlay, in addition to
		// the layout set in onCreate.
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		softKeyboardDecector
		.setOnShownKeyboard(new NXSoftKeyboardDectectorView.OnShownKeyboardListener() {

			@Override
			public void onShowSoftKeyboard() {
				// Hiding the top container 100 ms after the keyboard appears frees room for the
				// password field.
				topLayoutHandler.postDelayed(topLayoutGoneRunnable, 100);
			} 
		}); 
		softKeyboardDecector
		.setOnHiddenKeyboard(new NXSoftKeyboardDectectorView.OnHiddenKeyboardListener() {
			@Override 
			public void onHiddenSoftKeyboard() {
				topLayoutHandler.postDelayed(topLayoutShowRunnable, 100);
			}
		}); 
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while a request is in progress, so the screen cannot close before the
		// callback dismisses the dialog.
		if(!progressDialog.isShowing()){
			super.onBackPressed();
		}
	}
	
	public void onBackBtnClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
	public void onCloseBtnClick(View view) {
		setResult(1000);
		finish();
	}
	
	public void onSignUpBtnClick(View view) {
		// Passwords of five characters or fewer are rejected. "abcde" (5) shows the warning and
		// red form background, while "abcdef" (6) goes on to the request.
		if(npEditText.getText().length() <= 5)
		{
			String errorMessage = stringWrapper.getString(R.string.np_email_login_password_length_warning_msg);
			
			tvMessageArea.setText(errorMessage);
			tvMessageArea.setVisibility(View.VISIBLE);
			npEditText.setBackgroundResource(R.drawable.form_fail);
		}
		else
		{
			tvMessageArea.setText("");
			tvMessageArea.setVisibility(View.GONE);
			npEditText.setBackgroundResource(R.drawable.form_nor);
			progressDialog.show();
			
			NXToyEmailParam requestInfo = new NXToyEmailParam();
			// The address comes from the TextView that setInitData filled from the "email" extra.
			requestInfo.email = tvEmail.getText().toString();
			requestInfo.paswword = npEditText.getText().toString();
			requestInfo.loginType = loginType;
			
			toyEmailManager.signUp(requestInfo, session, new NXToyEmailListener() {
				
				@Override
				public void onComplete(int errorCode, String errorMessage, Bundle bundle) {
					progressDialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("toysession", NXJsonUtil.toJsonString(session));
					// The callback reads the bundle without a null check, so signUp must always
					// supply one.
					String resultData = bundle.getString("key_result_data");
					// 0 finishes with RESULT_OK and the "result" data. 1201, 1202 and 1301 finish
					// with the error code itself as the result code. Any other code shows a toast
					// and leaves the screen open so the user can retry.
					switch (errorCode) {
					case 0:
						intent.putExtra("result", resultData);
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					case 1201:
					case 1202:
					case 1301:
						setResult(errorCode, intent);
						finish();
						break;
						
					default:
						// The toast is posted to the UI thread, since the callback's thread is not
						// fixed by this class.
						showToastMessage(errorMessage);
						break;
					}
					
				}
			});
		}
	}
	
	public void onTermsPolicyBtnClick(View view) {
		Intent intent = new Intent(this, NXEmailWebActivity.class);
		// The Japanese locale opens term page 2, and every other locale opens page 3, both under
		// the page server URL.
		if(NXToyPlatformInfo.getDefaultPlatformInfo().getLocale() == NXLocale.LOCALE.JA_JP){

			intent.putExtra(NXEmailWebActivity.EXTRA_URL, NXToyRequestType.getPageServerURL() + "/term/2");
		}
		else{
			intent.putExtra(NXEmailWebActivity.EXTRA_URL, NXToyRequestType.getPageServerURL() + "/term/3");
		}
		
		
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		progressDialog.dismiss();
		// A child that closes with 1000 makes this screen close with 1000 too, so the close signal
		// travels up the stack.
		if(resultCode == 1000){
			setResult(1000);
			finish();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field disables the button and clears any earlier length warning and red
		// background.
		if (s.length() > 0 ) {
			btSignUp.setEnabled(true);
		} else {
			btSignUp.setEnabled(false);
			npEditText.setBackgroundResource(R.drawable.form_nor);
			tvMessageArea.setText("");
			tvMessageArea.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// The view argument is not used by onSignUpBtnClick, so null is passed.
			onSignUpBtnClick(null);
			return true;
		}

		return false;
	}
	
	/**
	 * Posts the delayed show/hide runnables. It is built when the activity is constructed, and its
	 * runnables touch views from that thread.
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
	protected void onDestroy() {
		super.onDestroy();
		// Pending show/hide runnables are removed so they cannot touch topContainer after the
		// activity is destroyed.
		topLayoutHandler.removeCallbacks(topLayoutShowRunnable);
		topLayoutHandler.removeCallbacks(topLayoutGoneRunnable);
		topLayoutHandler = null;
 
	}


	@Override
	public void onComplete(final NXToyResult result) {
		progressDialog.dismiss();
		if(result.errorCode == 0){
			
			Intent intent = new Intent();
			intent.putExtra("result", NXJsonUtil.toJsonString(result));
			intent.putExtra("toysession", NXJsonUtil.toJsonString(session));
			setResult(RESULT_OK, intent);
			finish();
		}else {
			if(result.errorCode == 1301 
					|| result.errorCode == 1202
					|| result.errorCode == 1201){
				
				Intent intent = new Intent();
				intent.putExtra("result", NXJsonUtil.toJsonString(result));
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(NPEmailSignUpActivity.this, result.errorText, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
	
	/**
	 * Lets any thread show a long toast by posting it to the UI thread.
	 */
	public void showToastMessage(final String message){
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Toast.makeText(NPEmailSignUpActivity.this, message, Toast.LENGTH_LONG).show();
				
			}
			
		});
	}
}
