/*
 * Restores data from a 16-character code typed into four 4-character fields, or finishes a restore
 * that started with an email login. A shared TextWatcher moves focus from field to field, and
 * Enter in the last field or the restore button calls onRestoreByCode. That method checks the
 * length of the code and validates it with an asynchronous NXToyValidateMGTokenRequest. Screens
 * opened with startActivityForResult report back through onActivityResult, keyed by request code.
 * Requests 110000 (email login) and 110001 (restore done) open a message screen. Request 110002
 * (the reboot message) ends this activity.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXSoftKeyboardDectectorView;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.request.NXToyRequestUtil;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToyDataRestoreActivity extends NPActivity {

	// //////////////////////////////////////////
	// 변수 선언부
	// //////////////////////////////////////////
	// passport 최대입력 길이
	private final static int EDIT_TEXT_LENGTH_FILTER = 4;
	/**
	 * Equals four fields times EDIT_TEXT_LENGTH_FILTER characters. onRestoreByCode rejects any
	 * other length.
	 */
	private final static int MGTOKEN_LENGTH = 16;
	String titleName;
	private int currentFocus;
	private boolean backSpace;

	// Data Restore type
	public static final int RESTORE_TYPE_CODE = 0;
	public static final int RESTORE_TYPE_EMAIL = 1;

	public static final int RESULT_RESTORE_SUCCESS = 112001;
	public static final int RESULT_RESTORE_FAIL_CODE = 112002;
	public static final int RESULT_RESTORE_FAIL_LOGIN_USER = 112003;
	public static final int RESULT_RESTORE_FAIL_EMAIL_NOT_SIGNUP = 112004;
	public static final int RESULT_RESTORE_FAIL_NOT_USING = 112005;

	// Passport Number Input length and all-caps filter
	private InputFilter[] inputFilter = new InputFilter[] { new InputFilter.LengthFilter(EDIT_TEXT_LENGTH_FILTER), new InputFilter.AllCaps() };

	// sdk
	private NXToyLocaleManager localeManager;
	private NPAccount npAccount;
	private NXToySessionManager sessionManager;
	private NXSoftKeyboardDectectorView softKeyboardDecector;

	// Moves focus to the next EditText once the current one is full
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// getCurrentFocus is used to tell which field changed, because one watcher instance
			// serves fields A, B and C.
			int length = s.toString().length();
			View currentFocus = NXToyDataRestoreActivity.this.getCurrentFocus();
			// For example, typing "AB12" into field A reaches length 4 and moves focus to B. A
			// shorter entry leaves focus where it is.
			if (currentFocus.getId() == R.id.dataRestoreInputCodeA && length == EDIT_TEXT_LENGTH_FILTER) {
				etMGTokenB.requestFocus();
			} else if (currentFocus.getId() == R.id.dataRestoreInputCodeB && length == EDIT_TEXT_LENGTH_FILTER) {
				etMGTokenC.requestFocus();
			} else if (currentFocus.getId() == R.id.dataRestoreInputCodeC && length == EDIT_TEXT_LENGTH_FILTER) {
				etMGTokenD.requestFocus();
			}
		}

	};
	/**
	 * Fields B to D are package-visible and are read by the anonymous textWatcher. Its initializer
	 * runs before initialize assigns them, so they are only dereferenced later, when text changes.
	 */
	private EditText etMGTokenA;
	EditText etMGTokenB;
	EditText etMGTokenC;
	EditText etMGTokenD;

	// //////////////////////////////////////////
	// Override 함수부
	// //////////////////////////////////////////

	@Override
	public void onBackPressed() {
		// Back reports the same 90105 cancel result as the close button.
		this.onCloseBtnClick(new View(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.data_restore);
		this.npAccount = NPAccount.getInstance(this);
		this.localeManager = NXToyLocaleManager.getInstance();
		this.sessionManager = NXToySessionManager.getInstance(this);
		this.initialize();
		
		// The flags are added to the window's current attributes after the layout is set up.
		// FLAG_FULLSCREEN hides the status bar while this screen is shown.
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setAttributes(layoutParams);
	}

	// //////////////////////////////////////////
	// 자체 함수부
	// //////////////////////////////////////////

	private void initialize() {
		// The launching intent must carry "parentClass", because contains() is called on it
		// directly.
		String parentClass = this.getIntent().getStringExtra("parentClass");

		if (parentClass.contains("NXToyPlateActivity")) {
			LinearLayout main = (LinearLayout) this.findViewById(R.id.layout_data_restore);
			main.setBackgroundColor(Color.BLACK);
		}

		((RelativeLayout) this.findViewById(R.id.backBtn)).setVisibility(View.GONE);

		// Title Setting
		TextView tvTitle = (TextView) this.findViewById(R.id.title);
		if (this.getIntent().hasExtra("title")) {
			titleName = this.getIntent().getStringExtra("title");
		}
		if (!NXStringUtil.isNull(titleName)) {
			tvTitle.setText(titleName);
		} else {
			tvTitle.setText(localeManager.getString(R.string.npres_data_restore_title));
		}

		// Description Setting
		TextView tvDesc = (TextView) this.findViewById(R.id.descCode);
		tvDesc.setText(localeManager.getString(R.string.npres_restore_description_code));

		// MGToken Edittext listener settings
		this.etMGTokenA = (EditText) this.findViewById(R.id.dataRestoreInputCodeA);
		// Asks the IME to start in English input mode, and the filters then cap each field at 4
		// characters and force upper case.
		this.etMGTokenA.setPrivateImeOptions("defaultInputmode=english;");
		this.etMGTokenA.setFilters(this.inputFilter);
		// Field D gets no watcher because there is no later field to move to. It gets the Enter
		// handler below instead.
		this.etMGTokenA.addTextChangedListener(this.textWatcher);

		this.etMGTokenB = (EditText) this.findViewById(R.id.dataRestoreInputCodeB);
		this.etMGTokenB.setPrivateImeOptions("defaultInputmode=english;");
		this.etMGTokenB.setFilters(this.inputFilter);
		this.etMGTokenB.addTextChangedListener(this.textWatcher);
		
		this.etMGTokenC = (EditText) this.findViewById(R.id.dataRestoreInputCodeC);
		this.etMGTokenC.setPrivateImeOptions("defaultInputmode=english;");
		this.etMGTokenC.setFilters(this.inputFilter);
		this.etMGTokenC.addTextChangedListener(this.textWatcher);
		
		this.etMGTokenD = (EditText) this.findViewById(R.id.dataRestoreInputCodeD);
		this.etMGTokenD.setPrivateImeOptions("defaultInputmode=english;");
		this.etMGTokenD.setFilters(this.inputFilter);
		// Fires on key-up only, so one Enter press starts one restore rather than one on down and
		// one on up.
		this.etMGTokenD.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						onRestoreByCode(null);
					}
				}

				// Returning false lets the key event continue to the EditText's normal handling.
				return false;
			}
		});
	}

	/**
	 * Restores data with the entered mgToken code.
	 * 
	 * @param view
	 */
	public void onRestoreByCode(View view) {

		String mgToken = null, tempMGToken = null;

		// The fields are joined in order A to D, and spaces are stripped before the length check.
		// So "ABCD"+"EF G"+… loses the space and fails unless 16 characters remain.
		tempMGToken = this.etMGTokenA.getText().toString() + this.etMGTokenB.getText().toString();
		tempMGToken += this.etMGTokenC.getText().toString();
		tempMGToken += this.etMGTokenD.getText().toString();

		// 패스포트 번호 반환
		mgToken = tempMGToken.replace(" ", "");

		// A wrong length opens the failure message with plain startActivity. No result comes back,
		// and this screen stays open for another try.
		if (mgToken == null || mgToken.length() != MGTOKEN_LENGTH) {

			Intent intent = new Intent(this, NXToyDataRestoreMessageActivity.class);
			intent.putExtra("title", this.titleName);
			intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_FAIL_CODE);
			this.startActivity(intent);
			return;
		} else {
			// 복원 - 코드

			NXToyValidateMGTokenRequest req = (NXToyValidateMGTokenRequest) NXToyRequestUtil.create(NXToyRequestType.ValidateMGToken, this.sessionManager);

			// The joined code is copied into a final local so the anonymous listener can pass it
			// on after validation finishes.
			final String mgToken2 = mgToken;

			req.setListener(new NXToyRequestListener() {

				@Override
				public void onComplete(NXToyResult result) {
					Intent intent = new Intent(NXToyDataRestoreActivity.this, NXToyDataRestoreMessageActivity.class);
					intent.putExtra("title", titleName);

					// Only error code 0 leads to the restore screen, using request 110001 so its
					// outcome returns to onActivityResult. Any other code shows the code-failure
					// message.
					if (result.errorCode == 0) {
						// success
						intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_RESTORE);
						intent.putExtra("restoreType", RESTORE_TYPE_CODE);
						intent.putExtra("mgToken", mgToken2);

						NXToyDataRestoreActivity.this.startActivityForResult(intent, 110001);

					} else {
						// fail MGTokenValidator
						intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_FAIL_CODE);
						NXToyDataRestoreActivity.this.startActivity(intent);
					}
				}

			});

			// The listener is attached before set() and execAsync(), so the completion callback is
			// in place when the request runs.
			req.set(mgToken);
			req.execAsync();
		}
	}

	public void onCloseBtnClick(View view) {

		// Always reports cancel code 90105, tagged as a DataRestore request, to
		// npAccount.dataRestoreListener, then finishes.
		NXToyResult result = new NXToyResult(90105, this.localeManager.getString(R.string.npres_cancel),
				this.localeManager.getString(R.string.npres_cancel));
		result.requestTag = NXToyRequestType.DataRestore.getCode();
		this.npAccount.dataRestoreListener.onResult(result);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 이메일로 복원 -> 로그인을 선택하여 로그인이 되었을 경우
		if (requestCode == 110000) {
			// Results other than RESULT_OK are ignored and this screen stays open.
			if (resultCode == Activity.RESULT_OK) {

				// A missing "errorCode" extra leaves 0, which matches no branch below, so nothing
				// is opened.
				int errorCode = 0;
				if (data != null && data.hasExtra("errorCode")) {
					errorCode = data.getIntExtra("errorCode", 0);
				}

				if (errorCode == RESULT_RESTORE_SUCCESS) {

					Intent intent = new Intent(this, NXToyDataRestoreMessageActivity.class);
					intent.putExtra("title", this.titleName);
					intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_RESTORE);
					intent.putExtra("restoreType", RESTORE_TYPE_EMAIL);
					// The npsn read here is passed on to the restore message screen, with 0 when
					// the extra is absent.
					intent.putExtra("npsn", data.getLongExtra("npsn", 0));

					this.startActivityForResult(intent, 110001);

				} else if (errorCode == RESULT_RESTORE_FAIL_EMAIL_NOT_SIGNUP || errorCode == RESULT_RESTORE_FAIL_NOT_USING) {

					// Both "not signed up" and "not using" codes show the same message, opened
					// without waiting for a result.
					Intent intent = new Intent(this, NXToyDataRestoreMessageActivity.class);
					intent.putExtra("title", this.titleName);
					intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_FAIL_NOT_SIGNUP);

					this.startActivity(intent);
				}
			}

			// 데이터 복원 끝
		} else if (requestCode == 110001) {
			// After the restore message returns OK, error code 6 shows the server's "errorText".
			// Every other code, including a missing extra (0), goes to the reboot message with
			// request 110002.
			if (resultCode == Activity.RESULT_OK) {

				int errorCode = 0;
				if (data != null && data.hasExtra("errorCode")) {
					errorCode = data.getIntExtra("errorCode", 0);
				}

				if (errorCode == 6) {

					Intent intent = new Intent(this, NXToyDataRestoreMessageActivity.class);
					intent.putExtra("title", this.titleName);
					intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_SERVER_ERROR);
					intent.putExtra("message", data.getStringExtra("errorText"));

					this.startActivity(intent);
				} else {
					Intent intent = new Intent(this, NXToyDataRestoreMessageActivity.class);
					intent.putExtra("title", this.titleName);
					intent.putExtra("messageType", NXToyDataRestoreMessageActivity.MESSAGE_TYPE_RESTORE_REBOOT);

					this.startActivityForResult(intent, 110002);
				}
			}
		} else if (requestCode == 110002) {
			// Reached once the reboot message returns, whatever its result code, so the restore
			// flow ends here.
			this.finish();
		}
	}
}
