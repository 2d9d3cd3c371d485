/*
 * Shows the outcome of a backup attempt and reports it to NPAccount.dataBackupListener. The
 * "messageType" extra selects the text and builds the NXToyResult once in initialize. That stored
 * result is delivered when the screen is closed by the close button, by Back, or by the single
 * confirm button. The confirm button is only set up for the email-in-use and not-guest types.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyDataBackupMessageActivity extends NPActivity {

	public static final int MESSAGE_TYPE_BACKUP_SUCCESS = 0;
	public static final int MESSAGE_TYPE_BACKUP_FAIL_LOGIN_USER = 1;
	public static final int MESSAGE_TYPE_BACKUP_FAIL_EMAIL_USING = 2;
	public static final int MESSAGE_TYPE_BACKUP_FAIL_NOT_GUEST = 3;

	private NXToyLocaleManager localeManager;

	private TextView tvMessage;
	private Button doubleBtn_First;
	private Button doubleBtn_Second;
	private Button singleBtn;

	private LinearLayout tempLayout;
	private NPAccount npAccount;
	private NXToyResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.data_backup_restore_message);
		this.npAccount = NPAccount.getInstance(this);
		this.localeManager = NXToyLocaleManager.getInstance();

		this.initialize();
	}

	private void initialize() {

		String title = this.getIntent().getStringExtra("title");
		// A missing "messageType" extra falls back to the success layout.
		int type = this.getIntent().getIntExtra("messageType", MESSAGE_TYPE_BACKUP_SUCCESS);

		((TextView) this.findViewById(R.id.title)).setText(title);
		((RelativeLayout) this.findViewById(R.id.backBtn)).setVisibility(View.GONE);

		this.tvMessage = (TextView) this.findViewById(R.id.errorText);

		// Each branch both fills the message text and prepares the result object that a later
		// close or button click will deliver. Success uses code 0, logged-in user 10011, email in
		// use 90107 and not guest 90101, all tagged as DataBackup.
		if (type == MESSAGE_TYPE_BACKUP_SUCCESS) {

			// The localized success text is a format string, and the "email" extra fills its
			// placeholder. That extra is empty when the backup screen got no email back.
			String message = String.format(this.localeManager.getString(R.string.npres_backup_success_email), this.getIntent().getStringExtra("email"));
			this.tvMessage.setText(message);

			this.result = new NXToyResult(0, this.localeManager.getString(R.string.npres_restore_restore_success),
					this.localeManager.getString(R.string.npres_restore_restore_success));
			result.requestTag = NXToyRequestType.DataBackup.getCode();
		} else if (type == MESSAGE_TYPE_BACKUP_FAIL_LOGIN_USER) {

			String message = String.format(this.localeManager.getString(R.string.npres_backup_fail_login_user),
					this.getIntent().getStringExtra("accountType"));
			this.tvMessage.setText(message);

			this.result = new NXToyResult(10011, this.localeManager.getString(R.string.npres_already_login),
					this.localeManager.getString(R.string.npres_already_login));
			result.requestTag = NXToyRequestType.DataBackup.getCode();

		} else if (type == MESSAGE_TYPE_BACKUP_FAIL_EMAIL_USING) {
			// 이미 이메일로 사용되고 있는 경우

			String message = String.format(this.localeManager.getString(R.string.npres_backup_fail_email_using),
					this.getIntent().getStringExtra("email"));
			this.tvMessage.setText(message);

			this.tempLayout = (LinearLayout) this.findViewById(R.id.bottomContainer_btn_single);
			this.tempLayout.setVisibility(View.VISIBLE);
			this.singleBtn = (Button) this.findViewById(R.id.singleBtn);
			// Tag 1 matches a case in onBtnClick that leaves the result unchanged, so confirming
			// delivers the prepared 90107 result.
			this.singleBtn.setTag(1);
			this.singleBtn.setText(this.localeManager.getString(R.string.confirm));
			this.result = new NXToyResult(90107, this.localeManager.getString(R.string.npres_already_login),
					this.localeManager.getString(R.string.npres_backup_fail_email_using));
			result.requestTag = NXToyRequestType.DataBackup.getCode();

		} else if (type == MESSAGE_TYPE_BACKUP_FAIL_NOT_GUEST) {

			this.tvMessage.setText(this.localeManager.getString(R.string.npres_backup_fail_not_guest));

			this.tempLayout = (LinearLayout) this.findViewById(R.id.bottomContainer_btn_single);
			this.tempLayout.setVisibility(View.VISIBLE);
			this.singleBtn = (Button) this.findViewById(R.id.singleBtn);
			// The tag is 3, the same value as the type, so onBtnClick keeps the 90101 result.
			this.singleBtn.setTag(MESSAGE_TYPE_BACKUP_FAIL_NOT_GUEST);
			this.singleBtn.setText(this.localeManager.getString(R.string.confirm));

			this.result = new NXToyResult(90101, this.localeManager.getString(R.string.npres_backup_fail_not_guest),
					this.localeManager.getString(R.string.npres_backup_fail_not_guest));
			result.requestTag = NXToyRequestType.DataBackup.getCode();
		}
	}

	@Override
	public void onBackPressed() {
		// onCloseBtnClick never reads its view argument, so a null view is acceptable here.
		this.onCloseBtnClick(null);
	}

	public void onCloseBtnClick(View view) {
		if (this.npAccount.dataBackupListener != null) {
			this.npAccount.dataBackupListener.onResult(this.result);
		}
		this.finish();
	}

	public void onBtnClick(View view) {

		// The button's tag must be an Integer, because the cast unboxes it.
		int tag = (Integer) view.getTag();

		// Tags 0 to 3 keep the result prepared in initialize. Any other tag replaces it with a
		// 90104 cancel before it is delivered.
		switch (tag) {
		case MESSAGE_TYPE_BACKUP_SUCCESS:
			break;
		case MESSAGE_TYPE_BACKUP_FAIL_LOGIN_USER:
			break;
		case MESSAGE_TYPE_BACKUP_FAIL_EMAIL_USING:
			break;
		case MESSAGE_TYPE_BACKUP_FAIL_NOT_GUEST:
			break;

		default:
			this.result = new NXToyResult(90104, this.localeManager.getString(R.string.npres_cancel),
					this.localeManager.getString(R.string.npres_cancel));
			result.requestTag = NXToyRequestType.DataBackup.getCode();
		}

		// Delivery happens once, right before finish, whichever branch was taken.
		if (this.npAccount.dataBackupListener != null) {
			this.npAccount.dataBackupListener.onResult(this.result);
		}
		this.finish();
	}
}
