/*
 * Activity that collects an ID and password, sends a GetNexonSN request with the session passed in
 * by the caller, and returns the resulting nexonSN value. onCreate loads the layout, applies
 * localized labels, parses the session from the intent and makes the window fullscreen. Login
 * checks both fields, shows a progress dialog and runs the request asynchronously. On success it
 * sets RESULT_OK with a "nexonSN" extra and finishes, and on failure it stays open and shows the
 * error text. Close returns RESULT_CANCELED, and SearchIDPW opens a separate ID or password search
 * screen.
 */
package com.callalin.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import kr.co.callalin.toy.api.request.NXToyGetNexonSNRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;
import kr.co.callalin.toy.api.result.NXToyNexonSNResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.app.NXToyRequestFactory;
import kr.co.callalin.toy.session.NXToySession;

public class NPGetNexonSNActivity extends NPActivity {

	/**
	 * The plugin puts the session JSON under this key on every intent it starts, and onCreate
	 * parses it back.
	 */
	public static final String EXTRA_TOY_SESSION = "toySession";
	
	private EditText etID;
	private EditText etPW;
	
	/**
	 * Dialog labels are rebuilt by textViewSetting; SearchIDPW needs it to have run first, which
	 * onCreate does, or the list would be null.
	 */
	private CharSequence [] items;
	
	public LinearLayout nploginBox;
	
	NXProgressDialog progressDialog;
	
	/**
	 * Captured once in onCreate and used for the dialog and toast texts, while textViewSetting
	 * reads its own current locale each time.
	 */
	private String localeCode;
	
	private NXToySession session = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		localeCode = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale().getLocaleCode();
		
		setContentView(R.layout.npgetnexonsn);
		
		// Must run after setContentView, because it looks up views in that layout.
		textViewSetting();
		
		nploginBox = (LinearLayout)findViewById(R.id.nplogin_box);
		etID = (EditText)findViewById(R.id.nplogin_id);
		etPW = (EditText)findViewById(R.id.nplogin_pw);
		
		etID.setPrivateImeOptions("defaultInputmode=english;");
		
		// Without the extra, the request uses a new, empty NXToySession rather than the caller's
		// session.
		if(intent.hasExtra(EXTRA_TOY_SESSION)){
			session = NXJsonUtil.fromObject(intent.getStringExtra(EXTRA_TOY_SESSION), NXToySession.class); 
		}
		else {
			session = new NXToySession();
		}
		
		progressDialog = new NXProgressDialog(this);
		
		WindowManager.LayoutParams winlp = getWindow().getAttributes();  

		// The flags are OR-ed into the existing window flags, so flags the window already had are
		// kept.
		winlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		
		getWindow().setAttributes(winlp);  
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The form is hidden while paused; onResume shows it again and clears the password, so the
		// user must retype it after returning.
		nploginBox.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		textViewSetting();
		
		this.nploginBox.setVisibility(View.VISIBLE);
		etPW.setText("");
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Re-applies only the localized texts after a configuration change; views are not
		// recreated here.
		textViewSetting();
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the progress dialog is showing, so the screen cannot be left while
		// a request is running.
		if(progressDialog.isShowing() == false)
			super.onBackPressed();
	}

	/**
	 * A cancel result reaching the plugin's onActivityResult is reported as 90401.
	 */
	public void Close(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	public void SearchIDPW(View v){
		new AlertDialog.Builder(this).setTitle(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchidpw_desc))
		.setItems(items, 
				new DialogInterface.OnClickListener() {// 목록 클릭시 설정
		            @Override
		            public void onClick(DialogInterface dialog, int index) {
		            	
		            	Intent intent = new Intent(NPGetNexonSNActivity.this, NXSearchIDPWActivity.class);
		            	
		            	// Position 0 is ID search and 1 is password search, matching the order in
		            	// items; any other index would start the search screen without a
		            	// SearchType.
		            	if(index == 0){
		            		intent.putExtra("SearchType", "ID");
		            	}else if(index == 1){
		            		intent.putExtra("SearchType", "PW");	
		            	}
		            	startActivity(intent);
		            }
		        })
		.setNegativeButton(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchidpw_close_btn), 
				new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int whichButton) {
		    			//Close
		    		}
		        }		
		).create().show();
	}
	
	public void Login(View v){
		String id = etID.getText().toString();
		String pw = etPW.getText().toString();
		Toast toast;
		
		// The ID is checked before the password, so with both fields empty only the ID prompt
		// appears.
		if(NXStringUtil.isNull(id) == true){	
			toast = Toast.makeText(this, NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_need_id), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);  
	        toast.show();
		}else if(NXStringUtil.isNull(pw) == true){	
			toast = Toast.makeText(this, NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_need_pw), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);  
	        toast.show();
		}else{
			
			// Shown before the request starts, so onBackPressed blocks leaving until onComplete
			// dismisses it.
			progressDialog.show();
			
			// The cast relies on the factory returning a GetNexonSN request for this request type.
			NXToyGetNexonSNRequest request = (NXToyGetNexonSNRequest) NXToyRequestFactory.createRequest(NXToyRequestType.GetNexonSN, session);
			assert request != null;
			request.set(id, pw);
			
			request.setListener(new NXToyRequestListener() {

				@Override
				public void onComplete(final NXToyResult result) {

					if(progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					
					// The caller reads the "nexonSN" extra from the RESULT_OK intent; the cast to
					// the NexonSN result type is made only on this success path.
					if( result.errorCode == 0)
					{
						NXToyNexonSNResult nresult = (NXToyNexonSNResult)result;
						NXToyNexonSNResult.ResultSet resultset = nresult.result;
						
						Intent intent = new Intent();
						
						intent.putExtra("nexonSN", resultset.nexonSN);
						
						setResult(RESULT_OK, intent);
						
						finish();
					}
					else {
						// The error toast is posted through runOnUiThread, and the activity stays
						// open so the user can retry.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NPGetNexonSNActivity.this, result.errorText, Toast.LENGTH_SHORT).show();
							}
							
						});
					}
				}
			});
			
			request.set(id, pw);
			// The request runs asynchronously, so Login returns at once and the outcome arrives
			// only in onComplete.
			request.execAsync();
		}
	}

	public void textViewSetting(){
		
		// This local copy shadows the field, so labels follow the current platform locale even if
		// it changed after onCreate.
		String localeCode = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale().getLocaleCode();
		
		TextView nplogin_desc = (TextView) findViewById(R.id.getnexonsn_title);
		nplogin_desc.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_login));
		
		EditText nplogin_idEditText = (EditText) findViewById(R.id.nplogin_id);
		nplogin_idEditText.setHint(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_id_hint));
		
		EditText nplogin_passwdEditText = (EditText) findViewById(R.id.nplogin_pw);
		nplogin_passwdEditText.setHint(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_pw_hint));
		
		
		Button nplogin_login_btn = (Button) findViewById(R.id.nplogin_login_btn);
		nplogin_login_btn.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_login));
		
		Button nplogin_searchidpw_btn = (Button) findViewById(R.id.nplogin_searchidpw_btn);
		nplogin_searchidpw_btn.setText(NXLocalizedString.getText(getApplicationContext(), localeCode, R.string.nplogin_searchidpw_btn));
		
		// The order here fixes the dialog indexes that SearchIDPW maps to "ID" and "PW".
		items = new CharSequence[]{NXLocalizedString.getText(getApplicationContext(), localeCode
		                                                       , R.string.nplogin_searchid_btn)
		                           , NXLocalizedString.getText(getApplicationContext(), localeCode
	                                                       , R.string.nplogin_searchpw_btn)};
		
	}
}
