/*
 * Lets the user pick how to sign up. The email path fetches service info and then opens the join
 * web page in a browser. The Google path reads the account's name and email and passes them to
 * NXJoinWebActivity. onCreate restores the NXToySession from the "toySession" JSON extra, or
 * starts a new one, and builds the progress dialog and sign-in helper that the Email and GPlus
 * handlers use later. onActivityResult hands results to that helper, and labels are re-localized
 * on create, resume and configuration change.
 */
package com.callalin.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.callalin.marchinglegions.R;

import kr.co.callalin.android.sns.NPGoogleSignIn;
import kr.co.callalin.android.sns.NXAuthListener;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.locale.NXLocale.LOCALE;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.toy.api.request.NXToyGetSvcInfoRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.request.tools.platforminfo.NXToyPlatformInfo;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyServiceInfoResult;
import kr.co.callalin.toy.api.result.NXToyServiceInfoResult.ResultSet;
import kr.co.callalin.toy.app.NXToyRequestFactory;
import kr.co.callalin.toy.session.NXToySession;

public class NXJoinSelectActivity extends NPActivity {

	/**
	 * Sent with the service-info request and serialized for the join web screen. It is never null
	 * once onCreate has run.
	 */
	private NXToySession session;
	/**
	 * Built on the application context. Each getUserInfo, login and logout call takes this
	 * Activity instead.
	 */
	NPGoogleSignIn gplus;
    /**
     * Shown while the service-info request runs and dismissed when its listener fires.
     */
    NXProgressDialog progressDialog;
    
	public LinearLayout nploginBox;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nxjoin_select);
		// Must run after setContentView, because textViewSetting looks up views in the inflated
		// layout.
		textViewSetting();
		
		progressDialog = new NXProgressDialog(this);
		
		gplus = new NPGoogleSignIn(getApplicationContext());
		Intent intent = getIntent();
    	
    	if( intent.hasExtra("toySession") )
    	{
    		// Reads the same JSON format that nxsignup writes with NXJsonUtil.toJsonString.
    		session = NXJsonUtil.fromObject(intent.getStringExtra("toySession"), NXToySession.class);    		
    	}
    	else
    	{
    		session = new NXToySession();
    	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		textViewSetting();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	     super.onConfigurationChanged(newConfig);
	     textViewSetting();
	}

	/**
	 * Reports RESULT_CANCELED to the starting activity before closing.
	 */
	public void Close(View view) 
	{	    
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards every result, whatever its request code, so the sign-in helper can handle
		// results of flows it started.
		if(gplus != null){
			gplus.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void Email(View view)
	{
		 if (progressDialog != null) 
         { 
        	 progressDialog.show();
         } 
		
		 // The factory picks the request class by type, so the cast relies on GetSvcInfo producing
		 // an NXToyGetSvcInfoRequest.
		 NXToyGetSvcInfoRequest request = (NXToyGetSvcInfoRequest) NXToyRequestFactory.createRequest(NXToyRequestType.GetSvcInfo, session);
	     if(request != null)
	     {
	    	 request.setListener(new NXToyRequestListener() {
				
					@Override
					public void onComplete(NXToyResult result) {

                        // The dialog is dismissed before the hop to the UI thread.
                        if( progressDialog != null && progressDialog.isShowing() )
                        {
                       	 progressDialog.dismiss();
                        }
						
						// Builds and starts the browser intent on the main thread, whichever
						// thread delivers onComplete.
						NXJoinSelectActivity.this.runOnUiThread(new Runnable() {						
							@Override
							public void run() {
								NXToyServiceInfoResult.ResultSet resultSet = ((NXToyServiceInfoResult) result).result;
								if(result.errorCode == 0)
								{
									// needverify is "1" only when nxkATL equals 2. For example,
									// nxkATL 1 yields "0". "create_new_tab" is the Browser extra
									// that asks for a new tab.
									Uri uri = Uri.parse("https://member.example/mobile/join/mobilejoin.aspx?accesscode=218&pagetype=1&needverify=" + (resultSet.nxkATL == 2 ? "1" : "0"));
							        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
							        Bundle bundle = new Bundle();
							        bundle.putBoolean("create_new_tab", true);
							        sendIntent.putExtras(bundle);
							        startActivity(sendIntent);
								}
								else
								{
									// On any error code the same page still opens, with needverify
									// fixed at "0".
									Uri uri = Uri.parse("https://member.example/mobile/join/mobilejoin.aspx?accesscode=218&pagetype=1&needverify=0");
							        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
							        Bundle bundle = new Bundle();
							        bundle.putBoolean("create_new_tab", true);
							        sendIntent.putExtras(bundle);
							        startActivity(sendIntent);
								}
								
							}
						});
						
					}
				});
	    	 // Returns at once, and the outcome arrives only through the listener set above.
	    	 request.execAsync();
	    	 
	     }
	}
	
	 /**
	  * Called from the Google sign-in callbacks. A null name or email stops the flow with a toast.
	  * Otherwise both values and the serialized session go to NXJoinWebActivity.
	  */
	 final void nxsignup(String nickname, String email)
     {
         Log.d("PLUSInfo", nickname + " " + email);

         if (nickname == null || email == null) {
             // Uses the platform-info locale, not the device locale, so the toast matches the
             // screen labels.
             LOCALE locale = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale();
             Toast.makeText(this,
            		 NXLocalizedString.getText(getApplicationContext(),
                         locale.getLocaleCode(),
                         R.string.nxjoin_gplus_read_userinfo_fail), Toast.LENGTH_SHORT).show();
         }
         else
         {
        	 Intent intent  = new Intent(this,NXJoinWebActivity.class); 
	   	     intent.putExtra(NXNXComWebActivity.EMAIL,email);
	   	     intent.putExtra(NXNXComWebActivity.NICKNAME,nickname);
	   	     // Serialized as JSON under "toySession", which is the key onCreate reads back.
	   	     intent.putExtra("toySession", NXJsonUtil.toJsonString(session));
	   	     startActivity(intent);	
         }
    
     }
	

	/**
	 * Checks Google Play services first, then tries to read an already signed-in account. If that
	 * fails, it runs an interactive login followed by a second read.
	 */
	public void GPlus(View view)
	{
		int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		
		if(errorCode != ConnectionResult.SUCCESS)
		{
			if(GoogleApiAvailability.getInstance().isUserResolvableError(errorCode))
			{
				// Shows the platform's fix-it dialog. Its result, tagged with request code 9001,
				// comes back through onActivityResult.
				GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 9001).show();
			}
			else
			{
				Log.i("GooglePlusLogin", "This device is not supported.");
			}
			// Returns in both failure cases, so the user must tap again after fixing Play
			// services.
			return;
		}
		else
		{
			if(gplus != null){
				gplus.getUserInfo(this, new NXAuthListener() {
					@Override
					public void onResult(int errorCode, String errorMessage, Bundle bundle) {
						
						NXLog.debug("getUserInfo errorCode = " + errorCode);
						
						if (errorCode == 0)
						{
							// A read with error code 0 goes straight to nxsignup, and this path
							// does not log out afterwards.
							nxsignup(bundle.getString("KEY_PERSON_NAME"), bundle.getString("KEY_EMAIL"));
						}
						else
						{
							gplus.login(NXJoinSelectActivity.this, new NXAuthListener() {
								@Override
								public void onResult(int errorCode, String errorMessage, Bundle bundle) {
									// Fetched once here and used by either failure toast below.
									LOCALE locale = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale();
									if(errorCode == 0){
										gplus.getUserInfo(NXJoinSelectActivity.this, new NXAuthListener() {
											@Override
											public void onResult(int errorCode, String errorMessage, Bundle bundle) {
												if (errorCode == 0)
												{
													 nxsignup(bundle.getString("KEY_PERSON_NAME"), bundle.getString("KEY_EMAIL"));
												}
												else
												{
													Toast.makeText(NXJoinSelectActivity.this,
															NXLocalizedString.getText(getApplicationContext(),
				                                            locale.getLocaleCode(),
				                                            R.string.nxjoin_gplus_read_userinfo_fail), Toast.LENGTH_SHORT).show();
												}
												// Signs out after the post-login read, whether it
												// succeeded or not.
												gplus.logout(NXJoinSelectActivity.this,null);
											}
										});
									}
									else
									{
										Toast.makeText(NXJoinSelectActivity.this,
												NXLocalizedString.getText(getApplicationContext(),
                                                locale.getLocaleCode(),
                                                R.string.nxjoin_gplus_read_userinfo_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}
				});
			}
		}

	}

	/**
	 * Fetches each label through NXLocalizedString using the platform locale code, so text follows
	 * the platform locale and not the app's resources.
	 */
	public void textViewSetting()
	{
		LOCALE locale = NXToyPlatformInfo.getDefaultPlatformInfo().getLocale();
		
		((TextView)findViewById(R.id.nxjoin_title)).setText(NXLocalizedString.getText(getApplicationContext(), locale.getLocaleCode(), R.string.nplogin_join_btn));
		
		((TextView)findViewById(R.id.nxjoin_gplus_description)).setText(NXLocalizedString.getText(getApplicationContext(), locale.getLocaleCode(), R.string.nxjoin_gplus_description));
		((Button)findViewById(R.id.nxjoin_select_email_btn)).setText(NXLocalizedString.getText(getApplicationContext(), locale.getLocaleCode(), R.string.nxjoin_email_btn));
		((Button)findViewById(R.id.nxjoin_select_gplus_btn)).setText(NXLocalizedString.getText(getApplicationContext(), locale.getLocaleCode(), R.string.nxjoin_gplus_btn));
	}
}
