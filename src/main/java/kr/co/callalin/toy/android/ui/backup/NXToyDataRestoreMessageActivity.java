/*
 * Shows one restore dialog whose text and buttons are chosen by the messageType extra, then acts
 * on the user's choice. initialize makes visible either the two-button bar (restore confirmation)
 * or the single-button bar, and tags each button with a message type. onBtnClick reads that tag to
 * start a restore request, finish, or finish with RESULT_OK. For the reboot and login-user cases,
 * initialize also sends an NXToyResult to npAccount.dataRestoreListener at once and keeps it in
 * result, which onCloseBtnClick may send again on close. Restore requests report back through
 * DataRestoreByCodeListener or DataRestoreByEmailListener, and those listeners finish this
 * activity.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.app.Activity;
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

public class NXToyDataRestoreMessageActivity extends NPActivity {
	public final static int MESSAGE_TYPE_RESTORE_RESTORE = 0;
	public final static int MESSAGE_TYPE_RESTORE_RESTROE_CANCEL = 1;
	public final static int MESSAGE_TYPE_RESTORE_REBOOT = 2;
	public final static int MESSAGE_TYPE_RESTORE_FAIL_CODE = 3;
	public final static int MESSAGE_TYPE_RESTORE_FAIL_LOGIN_USER = 4;
	public final static int MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP = 5;
	public final static int MESSAGE_TYPE_RESTORE_SERVER_ERROR = 6;

	private NPAccount npAccount;
	private NXToyLocaleManager localeManager;

	private TextView tvTitle;
	private TextView tvMessage;
	private Button singleBtn;
	private Button doubleBtn_First, doubleBtn_Second;
	private LinearLayout tempLayout;
	/**
	 * Message type chosen in initialize. onCloseBtnClick compares it against
	 * MESSAGE_TYPE_RESTORE_REBOOT.
	 */
	private int clickType;
	/**
	 * Set only by the reboot and login-user branches of initialize, or by the default case of
	 * onBtnClick. It is null otherwise.
	 */
	private NXToyResult result;

	@Override
	public void onBackPressed() {
		// Back goes through the same path as the close button. The View passed in is never read.
		onCloseBtnClick(new View(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_backup_restore_message);

		npAccount = NPAccount.getInstance(this);
		localeManager = NXToyLocaleManager.getInstance();

		initialize();
	}

	private void initialize() {
		String titleText = getIntent().getStringExtra("title");
		// A missing messageType extra defaults to 0, so the restore confirmation is shown.
		int messageType = getIntent().getIntExtra("messageType", MESSAGE_TYPE_RESTORE_RESTORE);

		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(titleText);

		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.backBtn);
		// The header back button is hidden, so the user leaves through the dialog buttons or
		// system back.
		btnBack.setVisibility(View.GONE);

		tvMessage = (TextView)findViewById(R.id.errorText);
		if(messageType == MESSAGE_TYPE_RESTORE_RESTORE){
			clickType = MESSAGE_TYPE_RESTORE_RESTORE;
			tvMessage.setText(localeManager.getString(R.string.npres_restore_restore));
			tempLayout = (LinearLayout)findViewById(R.id.bottomContainer_btn_double);
			tempLayout.setVisibility(View.VISIBLE);

			doubleBtn_First = (Button)findViewById(R.id.doubleBtn_first);
			// Each button carries its action as an Integer tag. onBtnClick unboxes this tag, so a
			// button wired to onBtnClick needs one set here.
			doubleBtn_First.setTag(MESSAGE_TYPE_RESTORE_RESTROE_CANCEL);
			doubleBtn_First.setText(localeManager.getString(R.string.npres_cancel));

			doubleBtn_Second = (Button)findViewById(R.id.doubleBtn_second);
			doubleBtn_Second.setTag(MESSAGE_TYPE_RESTORE_RESTORE);
			doubleBtn_Second.setText(localeManager.getString(R.string.npres_restore));
		}else if(messageType == MESSAGE_TYPE_RESTORE_REBOOT){
			clickType = MESSAGE_TYPE_RESTORE_REBOOT;
			tvMessage.setText(localeManager.getString(R.string.npres_restore_restore_success));
			tempLayout = (LinearLayout)findViewById(R.id.bottomContainer_btn_single);
			tempLayout.setVisibility(View.VISIBLE);

			singleBtn = (Button)findViewById(R.id.singleBtn);
			singleBtn.setTag(MESSAGE_TYPE_RESTORE_REBOOT);
			singleBtn.setText(localeManager.getString(R.string.confirm));

			result = new NXToyResult(0, localeManager.getString(R.string.npres_restore_restore_success), localeManager.getString(R.string.npres_restore_restore_success));
			result.requestTag = NXToyRequestType.DataRestore.getCode();
			// The success result is sent as soon as the screen is built, before the user taps
			// confirm.
			npAccount.dataRestoreListener.onResult(result);
		}else if(messageType == MESSAGE_TYPE_RESTORE_FAIL_CODE){
			clickType = MESSAGE_TYPE_RESTORE_FAIL_CODE;
			tvMessage.setText(localeManager.getString(R.string.npres_restore_fail_code));
			tempLayout = (LinearLayout)findViewById(R.id.bottomContainer_btn_single);
			tempLayout.setVisibility(View.VISIBLE);

			singleBtn = (Button)findViewById(R.id.singleBtn);
			singleBtn.setTag(MESSAGE_TYPE_RESTORE_FAIL_CODE);
			singleBtn.setText(localeManager.getString(R.string.confirm));
		}else if(messageType == MESSAGE_TYPE_RESTORE_FAIL_LOGIN_USER){
			// This branch makes no button bar visible and tags no button.
			clickType = MESSAGE_TYPE_RESTORE_FAIL_LOGIN_USER;
			String email = getIntent().getStringExtra("accountType");
			// The accountType extra fills the placeholder in the localized message.
			String message = String.format(localeManager.getString(R.string.npres_backup_fail_login_user), email);
			tvMessage.setText(message);

			// Result 10011 is sent at once and kept in result. Because clickType is 4,
			// onCloseBtnClick sends it again when the screen closes.
			result = new NXToyResult(10011, localeManager.getString(R.string.npres_already_login), localeManager.getString(R.string.npres_already_login));
			result.requestTag = NXToyRequestType.DataRestore.getCode();
			npAccount.dataRestoreListener.onResult(result);
		}else if(messageType == MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP){
			clickType = MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP;
			tvMessage.setText(localeManager.getString(R.string.npres_restore_fail_email_not_signup));
			tempLayout = (LinearLayout)findViewById(R.id.bottomContainer_btn_single);
			tempLayout.setVisibility(View.VISIBLE);

			singleBtn = (Button)findViewById(R.id.singleBtn);
			singleBtn.setTag(MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP);
			singleBtn.setText(localeManager.getString(R.string.confirm));
		}else if(messageType == MESSAGE_TYPE_RESTORE_SERVER_ERROR){
			clickType = MESSAGE_TYPE_RESTORE_SERVER_ERROR;
			// Unlike the other cases, the text comes from the message extra rather than from a
			// string resource.
			tvMessage.setText(getIntent().getStringExtra("message"));
			tempLayout = (LinearLayout)findViewById(R.id.bottomContainer_btn_single);
			tempLayout.setVisibility(View.VISIBLE);

			singleBtn = (Button)findViewById(R.id.singleBtn);
			// The tag is FAIL_NOT_SIGNUP, not SERVER_ERROR. Both fall into the same finish case in
			// onBtnClick, so the tap behaves the same.
			singleBtn.setTag(MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP);
			singleBtn.setText(localeManager.getString(R.string.confirm));
		}
	}


	/**
	 * Also called from onBackPressed with a throwaway View. A result built in initialize goes to
	 * the listener only when both exist and clickType is not 2, whose result initialize already
	 * sent. Only clickType 2 finishes with RESULT_OK.
	 */
	public void onCloseBtnClick(View view) {
		if (npAccount.dataRestoreListener != null && result != null && clickType != MESSAGE_TYPE_RESTORE_REBOOT) {
			npAccount.dataRestoreListener.onResult(result);
		}
		if (clickType == MESSAGE_TYPE_RESTORE_REBOOT) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			finish();
		}
	}

	public void onBtnClick(View view){
		// A button with no tag would throw here when the null is unboxed.
		int type = (Integer)view.getTag();
		switch (type) {
			case MESSAGE_TYPE_RESTORE_RESTORE:
				// restoreType defaults to 0. A value matching neither RESTORE_TYPE constant sends
				// no request and leaves the screen open.
				int restoreType = getIntent().getIntExtra("restoreType", 0);
				if (restoreType == NXToyDataRestoreActivity.RESTORE_TYPE_CODE) {
					// An absent mgToken extra is passed on as the empty string, not null.
					String mgToken = "";
					if (getIntent().hasExtra("mgToken")) {
						mgToken = getIntent().getStringExtra("mgToken");
					}
					// The listener finishes this activity when the request returns, with errorCode
					// 0 or 6 in the result Intent.
					npAccount.dataRestoreByCode(this, mgToken, new DataRestoreByCodeListener(this));
				} else if (restoreType == NXToyDataRestoreActivity.RESTORE_TYPE_EMAIL) {
					// A missing npsn extra is passed as 0.
					long npsn = getIntent().getLongExtra("npsn", 0);
					npAccount.dataRestoreByEmail(this, npsn, new DataRestoreByEmailListener(this));
				}
				break;
			case MESSAGE_TYPE_RESTORE_REBOOT:
				// Same outcome as closing the reboot screen: finish with RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case MESSAGE_TYPE_RESTORE_RESTROE_CANCEL:
			case MESSAGE_TYPE_RESTORE_FAIL_CODE:
			case MESSAGE_TYPE_RESTORE_FAIL_LOGIN_USER:
			case MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP:
			case MESSAGE_TYPE_RESTORE_SERVER_ERROR:
				// These tags only close the dialog. No result reaches dataRestoreListener from
				// here.
				finish();
				break;
			default:
				// Reached only for a tag outside the seven constants. It reports cancel code 90105
				// and leaves the activity open.
				if (npAccount.dataRestoreListener != null) {
					result = new NXToyResult(90105, localeManager.getString(R.string.npres_cancel), localeManager.getString(R.string.npres_cancel));
					result.requestTag = NXToyRequestType.DataRestore.getCode();
					npAccount.dataRestoreListener.onResult(result);
				}
				break;
		}
	}
}
