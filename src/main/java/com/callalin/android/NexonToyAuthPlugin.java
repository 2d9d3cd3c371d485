/*
 * Authentication plugin that starts login and NPSN lookups in separate activities and reports
 * their outcomes to listeners. login and requestNpsn start the login activity with request codes
 * 38931 and 38944, passing the session as an extra. The host must pass its onActivityResult calls
 * to this class, which picks a handler by request code and parses the returned JSON result. A
 * login with error code 0 stores the raw result JSON under the "nxcom" preference. isConnect and
 * getUserInfo report 0 or 90400 depending on that stored value, and logout overwrites it with an
 * empty string.
 */
package com.callalin.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.android.ui.NPGetNexonSNActivity;
import com.callalin.android.ui.NPLoginActivity;

import kr.co.callalin.android.sns.NXAuthFriendsListener;
import kr.co.callalin.android.sns.NXAuthListener;
import kr.co.callalin.android.sns.NXAuthPlugin;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.toy.api.result.NXToyLoginResult;
import kr.co.callalin.toy.api.result.NXToyNpsnResult;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NexonToyAuthPlugin extends NXAuthPlugin {
	public static String serviceName = "nexon";
	private NXAuthListener loginListener;
	
	public NexonToyAuthPlugin(Context context) {
		super(context);
	}

	@Override
	public void login(Activity oAcivity, NXAuthListener listener) {
		loginListener = listener;

		Intent intent = new Intent(oAcivity, NPLoginActivity.class);
		intent.putExtra(NPGetNexonSNActivity.EXTRA_TOY_SESSION, extraData);
		// onActivityResult only routes 38931 to handleLoginResult, so the two values must stay
		// equal.
		oAcivity.startActivityForResult(intent, 38931);
	}

	@Override
	public void logout(Context oContext, NXAuthListener listener) {
		// commit writes synchronously, so an isConnect call made after logout reads the cleared
		// value.
		getEditor().putString("nxcom", "").commit();
		if (listener != null) {
			listener.onResult(0, null, null);
		}
	}

	@Override
	public void getUserInfo(Context context, NXAuthListener listener) {
	    // Goes through isConnect via a pass-through wrapper, so the listener gets only the 0 or
	    // 90400 code and no user data.
	    isConnect(context, new AuthListenerWrapper(this, listener));
	}

	@Override
	public void getFriends(Context oContext, boolean bIsAppUser, NXAuthFriendsListener listener) {
		// Friend lists are not provided: every call answers 90400 with no data.
		listener.onResult(90400, null, false, null);
	}

	@Override
	public void getAccessToken(Context oContext, NXAuthListener listener) {
		Bundle resultBundle = new Bundle();

		String accessToken = "";
		String secretToken = "";

		resultBundle.putString("KEY_ACCESSTOKEN", accessToken);
		resultBundle.putString("KEY_SECRETTOKEN", secretToken);

		listener.onResult(0, null, resultBundle);
	}

	@Override
	public void isConnect(Context context, NXAuthListener listener) {
		
		// The stored value is the raw login result JSON saved by handleLoginResult when its error
		// code is 0.
		String nxcom  = getPref().getString("nxcom", "");
		
		if (NXStringUtil.isNull(nxcom)) {
			listener.onResult(90400, null, null);
		} else {
			listener.onResult(0, null, null);
		}
		
	}

	@Override
	public boolean isConnected() {
		// Does not read the stored login, unlike isConnect.
		return false;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Activity의 onActivityResult를 전달받아서 서비스에 맞는 handling을 해준다
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            resultCode
	 * @param data
	 *            ActivityResult Intent
	 */
	public boolean onActivityResult(Activity context, int requestCode, int resultCode, Intent data, NXAuthListener listener) {
		boolean consumed = false;

		NXLog.debug("OnActivityResult "+resultCode);
		
		// With no listener, nothing is handled and false is returned, even for this plugin's own
		// request codes.
		if (null == listener) {
			return consumed;
		}
		
		// Cancellation is checked before the request code, so a cancelled result with any request
		// code is consumed and reported as 90401.
		if (resultCode == Activity.RESULT_CANCELED) {
			consumed = true;
			NXToyResult toyResult = new NXToyResult();
			toyResult.errorCode = 90401;
			toyResult.errorDetail = "user canceled";
			
			Bundle bundle = new Bundle();
			// The error is serialized under "toyresult", the same key the success handlers use, so
			// callers can read one key in every case.
			bundle.putString("toyresult", NXJsonUtil.toJsonString(toyResult));
			
			listener.onResult(90401, null, bundle);
		} else {
			// Other request codes leave consumed false, meaning this plugin did not consume the
			// result.
			switch (requestCode) {
			case 38931:
				consumed = true;
				handleLoginResult(data, listener);
				break;
			case 38944:
				consumed = true;
				handleNpsnResult(data, listener);
				break;
			}
		}

		return consumed;
	}

	/**
	 * Opens the same login activity in "getNpsn" mode, and 38944 routes its result to
	 * handleNpsnResult.
	 */
	public void requestNpsn(Activity oAcivity) {
		Intent intent = new Intent(oAcivity, NPLoginActivity.class);
		intent.putExtra(NPGetNexonSNActivity.EXTRA_TOY_SESSION, extraData);
		intent.putExtra("mode", "getNpsn");
		oAcivity.startActivityForResult(intent, 38944);
	}
	
	/**
	 * The caller chooses the request code, so onActivityResult handles this result only if that
	 * code is 38931 or 38944, or the result is a cancel.
	 */
	public void openNexonSNActivity(Activity oAcivity, int reqeustCode){
		Intent intent = new Intent(oAcivity, NPGetNexonSNActivity.class);
		intent.putExtra(NPGetNexonSNActivity.EXTRA_TOY_SESSION, extraData);
		oAcivity.startActivityForResult(intent, reqeustCode);
	}
	
	private void handleLoginResult(Intent data, NXAuthListener listener){
		// A missing intent or a missing "result" extra is reported as 90900.
		if(data != null && data.hasExtra("result")) {
            String resultString = data.getStringExtra("result");
            
            // The "result" extra is JSON, and its errorCode and errorDetail become the listener's
            // code and description.
            NXToyLoginResult oToyLoginResult = NXJsonUtil.fromObject(resultString, NXToyLoginResult.class);
            
            Bundle resultBundle = new Bundle();
            // Only a result with error code 0 is persisted for isConnect to find, but failures
            // still pass the full bundle to the listener.
            if (oToyLoginResult.errorCode == 0) {
            	getEditor().putString("nxcom", resultString).commit();
            }
            
            resultBundle.putString("toysession", data.getStringExtra("toysession"));
            resultBundle.putString("toyresult", resultString);   
            
            listener.onResult(oToyLoginResult.errorCode, oToyLoginResult.errorDetail, resultBundle);
        }
        else {
        	listener.onResult(90900, "return data is null", null);
        }
	}
	
	/**
	 * Follows the same steps as handleLoginResult but writes nothing to preferences, so a lookup
	 * never changes the stored login state.
	 */
	private void handleNpsnResult(Intent data, NXAuthListener listener) {
		if (data == null || !data.hasExtra("result")) {
			listener.onResult(90900, "return data is null", null);
			return;
		}
		Bundle oResultBundle = new Bundle();
        String resultString = data.getStringExtra("result");
        NXToyNpsnResult oToyResult = NXJsonUtil.fromObject(resultString, NXToyNpsnResult.class);
        
        oResultBundle.putString("toyresult", resultString);
        oResultBundle.putString("toysession", data.getStringExtra("toysession"));
        listener.onResult(oToyResult.errorCode, oToyResult.errorDetail, oResultBundle);
	}
}
