/*
 * Shows the player's backup code and runs the email backup flow. On create, the screen shows a
 * title and the mgToken extra split into groups of four. The email button starts an NPAccount
 * login, whose outcome comes back through onActivityResult into emailLoginListener. That listener
 * opens NXToyDataBackupMessageActivity with a success or email-in-use message. Closing the screen
 * by button or Back reports a cancel result to NPAccount.dataBackupListener.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

public class NXToyDataBackupActivity extends NPActivity {
	String titleName;
	private NXToyLocaleManager localeManager;

	public static final int RESULT_BACKUP_SUCCESS = 111001;
	public static final int RESULT_BACKUP_FAIL_EMAIL_ALREDY_USING = 111002;
	private NPAccount npAccount;

	/**
	 * Filled in onActivityResult from the login activity's result, before the login listener can
	 * read it, and forwarded to the message screen. It is an empty string when that result has no
	 * "email" extra.
	 */
	String email;

	@Override
	public void onBackPressed() {
		// Back goes through the close handler, so the cancel result is still reported to the
		// backup listener.
		this.onCloseBtnClick(new View(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.data_backup);
		this.npAccount = NPAccount.getInstance(this);
		this.localeManager = NXToyLocaleManager.getInstance();
		this.initialize();
	}

	private void initialize() {
		// The launching intent must carry a "parentClass" extra, because contains() is called on
		// it without a null check.
		String parentClass = this.getIntent().getStringExtra("parentClass");

		if (parentClass.contains("NXToyPlateActivity")) {
			LinearLayout main = (LinearLayout) this.findViewById(R.id.layout_data_backup);
			main.setBackgroundColor(Color.BLACK);
		}

		((RelativeLayout) this.findViewById(R.id.backBtn)).setVisibility(View.GONE);

		TextView tvTitle = (TextView) this.findViewById(R.id.title);
		if (this.getIntent().hasExtra("title")) {
			titleName = this.getIntent().getStringExtra("title");
		}
		if (!NXStringUtil.isNull(titleName)) {
			tvTitle.setText(titleName);
		} else {
			tvTitle.setText(localeManager.getString(R.string.npres_data_backup_title));
		}

		TextView tvDesc = (TextView) this.findViewById(R.id.descCode);

		tvDesc.setText(localeManager.getString(R.string.npres_backup_description_code));

		TextView tvPassport = (TextView) this.findViewById(R.id.mgToken);

		// Groups the token in fours by inserting spaces at offsets that count the spaces already
		// added. For example, "ABCDEFGHIJKLMNOP" becomes "ABCD EFGH IJKL MNOP". The token needs at
		// least 14 characters, or the last insert throws StringIndexOutOfBoundsException.
		StringBuilder temp = new StringBuilder();
		temp.append(this.getIntent().getStringExtra("mgToken"));
		temp.insert(4, " ");
		temp.insert(9, " ");
		temp.insert(14, " ");
		tvPassport.setText(temp.toString());
	}

	public void onBackupByEmail(View view) {
		// The login result is not returned here: it arrives in onActivityResult, which hands it to
		// npAccount together with emailLoginListener.
		this.npAccount.login(this, 4, this.emailLoginListener);
	}

	private NPListener emailLoginListener = new NPListener() {
		@Override
		public void onResult(NXToyResult result) {
			
			// Code 0 opens the success message with request 100001, and 1201 or 1202 opens the
			// email-in-use message with request 100002. Any other code opens nothing and leaves
			// this screen up.
			if (result.errorCode == 0) {

				Intent intent = new Intent(NXToyDataBackupActivity.this, NXToyDataBackupMessageActivity.class);
				intent.putExtra("title", titleName);
				intent.putExtra("messageType", NXToyDataBackupMessageActivity.MESSAGE_TYPE_BACKUP_SUCCESS);
				intent.putExtra("email", email);
				NXToyDataBackupActivity.this.startActivityForResult(intent, 100001);

			} else if (result.errorCode == 1201 || result.errorCode == 1202) {

				// 이메일 계정이 이미 백업에 사용되었을 경우
				Intent intent = new Intent(NXToyDataBackupActivity.this, NXToyDataBackupMessageActivity.class);
				intent.putExtra("title", titleName);
				intent.putExtra("messageType", NXToyDataBackupMessageActivity.MESSAGE_TYPE_BACKUP_FAIL_EMAIL_USING);
				intent.putExtra("email", email);
				NXToyDataBackupActivity.this.startActivityForResult(intent, 100002);
			}

		}
	};

	public void onCloseBtnClick(View view) {

		// Reports cancel code 90104, tagged as a DataBackup request, only when a listener is
		// registered. The screen finishes either way.
		if (this.npAccount.dataBackupListener != null) {
			NXToyResult result = new NXToyResult(90104, this.localeManager.getString(R.string.npres_cancel),
					this.localeManager.getString(R.string.npres_cancel));
			result.requestTag = NXToyRequestType.DataBackup.getCode();
			this.npAccount.dataBackupListener.onResult(result);
		}

		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		// 백업 메세지가 표시된 후 종료
		if (requestCode == 100001) {
			this.finish();
		} 
		// 에러 메세지가 표시된 후에는 아무것도 하지 않음
		else if (requestCode == 100002) {
			return;
		}
		// 로그인 인 경우
		else {
			if (data != null && data.hasExtra("email")) {
				this.email = data.getStringExtra("email");
			} else {
				this.email = "";
			}

			// email is assigned first, so it is already set if emailLoginListener runs during this
			// call.
			this.npAccount.onActivityResult(this, requestCode, resultCode, data, this.emailLoginListener);
		}
	}
}
