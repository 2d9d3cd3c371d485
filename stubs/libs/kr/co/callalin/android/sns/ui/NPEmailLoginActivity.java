// Stand-in for the sign-in SDK's NPEmailLoginActivity: the password screen for a registered e-mail.
package kr.co.callalin.android.sns.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.callalin.android.sns.manager.NXToyEmailListener;
import kr.co.callalin.android.sns.manager.NXToyEmailManager;
import kr.co.callalin.android.sns.manager.NXToyEmailParam;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.session.NXToySession;

public class NPEmailLoginActivity extends Activity {
	EditText password;
	NXToySession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("toySession");
		session = json == null ? new NXToySession() : NXJsonUtil.fromObject(json, NXToySession.class);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView email = new TextView(this);
		email.setText(getIntent().getStringExtra("email"));
		password = new EditText(this);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setHint("Password");
		Button login = new Button(this);
		login.setText("Log in");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		Button reset = new Button(this);
		reset.setText("Forgot password");
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NPEmailLoginActivity.this, NPEmailResetPasswordActivity.class);
				intent.putExtra(NPEmailLoginCheckActivity.EXTRA_EMAIL, getIntent().getStringExtra("email"));
				intent.putExtra(NPEmailLoginCheckActivity.EXTRA_LOGIN_TYPE, getIntent().getIntExtra("loginType", NPAccount.LOGIN_EMAIL));
				startActivityForResult(intent, 38941);
			}
		});
		root.addView(email);
		root.addView(password);
		root.addView(login);
		root.addView(reset);
		setContentView(root);
	}

	void login() {
		NXToyEmailParam param = new NXToyEmailParam();
		param.email = getIntent().getStringExtra("email");
		param.paswword = password.getText().toString();
		param.loginType = getIntent().getIntExtra("loginType", NPAccount.LOGIN_EMAIL);
		NXToyEmailManager.getInstance(this).login(param, session, new NXToyEmailListener() {
			@Override
			public void onComplete(int statusCode, String message, Bundle bundle) {
				if (statusCode == 0) {
					Intent data = new Intent();
					data.putExtra("result", bundle.getString("key_result_data"));
					data.putExtra("toysession", NXJsonUtil.toJsonString(session));
					setResult(RESULT_OK, data);
					finish();
				} else {
					Toast.makeText(NPEmailLoginActivity.this, message, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
