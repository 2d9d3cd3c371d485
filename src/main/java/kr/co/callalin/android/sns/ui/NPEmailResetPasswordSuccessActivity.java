/*
 * Shows a localized confirmation screen that puts the address from the "email" intent extra into
 * the sub-message. It then offers three exits: back cancels, close returns result code 1000, and
 * go-back brings up NPEmailLoginActivity. The layout must be set before setInitData looks up its
 * views, and stringWrapper must exist before setInitData reads any strings.
 */
package kr.co.callalin.android.sns.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.android.sns.util.NXLocalizedStringWrapper;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXCommmonButton;

public class NPEmailResetPasswordSuccessActivity extends NPActivity {
	
	private TextView title;
	private TextView tvMainMessage;
	private TextView tvMessageArea;
	private NXCommmonButton btGoBack;
	
	private NXLocalizedStringWrapper stringWrapper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_passwd_success);
		// Created before setInitData because every label set there is read through this wrapper.
		stringWrapper = new NXLocalizedStringWrapper(getApplicationContext());
		
		setInitData();
		
		// add the FLAG_LAYOUT_INSET_DECOR and FLAG_FULLSCREEN bits
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
	}

	private void setInitData() {
		title = (TextView)findViewById(R.id.title);
		tvMainMessage = (TextView)findViewById(R.id.tvMainMessage);
		tvMessageArea = (TextView)findViewById(R.id.tvMessageArea);
		btGoBack = (NXCommmonButton)findViewById(R.id.btGoBack);
		
		title.setText(stringWrapper.getString(R.string.np_email_reset_password_title));
		tvMainMessage.setText(stringWrapper.getString(R.string.np_email_reset_success_msg));
		String message = stringWrapper.getString(R.string.np_email_reset_success_sub_msg);
		// The localized sub-message is used as the format pattern, and the address from the
		// "email" extra is its argument.
		message = String.format(message, getIntent().getStringExtra("email"));
		
		tvMessageArea.setText(message);
		btGoBack.setText(stringWrapper.getString(R.string.np_btn_go_back));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void onGoBackBtnClick(View view)
	{
		final Intent intent = new Intent();
		intent.setClass(this, NPEmailLoginActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an NPEmailLoginActivity already in the task has the
		// activities above it (this one included) finished. That existing instance receives the
		// intent instead of a second copy being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	public void onBackBtnClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
	public void onCloseBtnClick(View view){
		// Result code 1000 acts as a close signal; NPEmailSignUpActivity.onActivityResult passes
		// 1000 on by finishing itself with the same code.
		setResult(1000);
		finish();
	}

}
