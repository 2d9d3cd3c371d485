/*
 * Shows a coupon-entry screen and sends the typed code through NPAccount.putCoupon. Confirm shows
 * the progress dialog and checks the length, then either calls the server or shows a localized
 * error. The callback dismisses the dialog, and on success hands the result to
 * npAccount.couponListener and closes. Cancel and the back key send a user-cancel result to the
 * same listener and always close. textViewSetting reapplies every label on create, resume and
 * configuration change.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyPutCouponResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

public class NXToyCouponActivity extends NPActivity {

	NPAccount npAccount;
	NXToyLocaleManager localeManager;
	/**
	 * Shown while a request is pending; onBackPressed checks it, so back does nothing until it is
	 * dismissed.
	 */
	NXProgressDialog progressDialog;
	/**
	 * The coupon-number field, looked up after textViewSetting, which uses a local of the same
	 * name for the title.
	 */
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coupon);
		
		npAccount = NPAccount.getInstance(this);
		localeManager = NXToyLocaleManager.getInstance();
		textViewSetting();
		
		progressDialog = new NXProgressDialog(this);
    	
    	// add FLAG_FULLSCREEN and FLAG_LAYOUT_INSET_DECOR
    	WindowManager.LayoutParams params = getWindow().getAttributes();
    	// Bitwise OR keeps the window flags already set and adds the two new ones.
    	params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    	getWindow().setAttributes(params);
    	
    	textView = (TextView) findViewById(R.id.npcoupon_reg_number);
    	textView.setPrivateImeOptions("defaultInputmode=english;");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		textViewSetting();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		textViewSetting();
	}

	@SuppressWarnings("deprecation")
	public void Confirm(View view)
	{
		progressDialog.show();
		
		// Accepts only text longer than five characters: "ABC12" (5) gets the localized error,
		// while "ABC123" (6) goes to the server.
		if(textView.getText() != null && textView.getText().length() > 5) {
			npAccount.putCoupon(textView.getText().toString(), new NPListener() {
				
				@Override
				public void onResult(NXToyResult result) {
					// The dismiss is guarded in case the dialog is already gone. UI work below is
					// posted through runOnUiThread, so it runs on the UI thread whichever thread
					// delivers the result.
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					
					if(result.errorCode == 0) {
						// The screen closes only when a listener received the result; without one
						// it stays open and shows a toast.
						if(npAccount.couponListener != null) {
							npAccount.couponListener.onResult(result);
							finish();
						}
						else {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "Listener is null", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
					else {
						// Any nonzero errorCode shows the server's errorText as the dialog title.
						// The button's handler is empty, so it only closes the dialog and the user
						// can try again.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {	
								new AlertDialog.Builder(NXToyCouponActivity.this)
								.setTitle(result.errorText)
								.setNegativeButton(localeManager.getString(R.string.confirm), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
							}
						});

						NXLog.error(result.toString());
					}
				}
			});
		}
		else {
			// The progress dialog was shown before the check, so it is dismissed here before the
			// error dialog appears.
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					new AlertDialog.Builder(NXToyCouponActivity.this)
					.setTitle(localeManager.getString(R.string.npcoupon_reg_error_desc))
					.setNegativeButton(localeManager.getString(R.string.confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
				}
			});

			NXLog.error(localeManager.getString(R.string.npcoupon_reg_error_desc));
		} 
	}
	
	@Override
	public void onBackPressed() {
		
		// Back is ignored while a request is in flight; otherwise it behaves like the cancel
		// button.
		if(!progressDialog.isShowing())
			Cancel(null);
	}
	
	public void Cancel(View view)
	{
		// Builds a failure result with errorCode 10101 and the PutCouponPin request tag, so the
		// listener gets the same result class as a real coupon reply.
		String errorText = localeManager.getString(R.string.npres_put_coupon_user_canceled);
		NXToyPutCouponResult result = new NXToyPutCouponResult();
		result.errorCode = 10101;
		result.errorText = errorText;
		result.errorDetail = errorText;
		result.requestTag = NXToyRequestType.PutCouponPin.getCode();
		
		if(npAccount.couponListener != null) {
			npAccount.couponListener.onResult(result);
		}
		finish();
	}
	
	/**
	 * Reads each label from localeManager at call time, so calling it again updates the title,
	 * hint and both button texts.
	 */
	public void textViewSetting() {
		TextView textView = (TextView) findViewById(R.id.npcoupon_title);
		textView.setText(localeManager.getString(R.string.npcoupon_reg_description));
		
		EditText editText = (EditText) findViewById(R.id.npcoupon_reg_number);
		editText.setHint(localeManager.getString(R.string.npcoupon_reg_hint));
		
		Button button = (Button) findViewById(R.id.npcoupon_cancel_btn);
		button.setText(localeManager.getString(R.string.npcoupon_reg_cancel_btn));
		
		button = (Button) findViewById(R.id.npcoupon_confirm_btn);
		button.setText(localeManager.getString(R.string.npcoupon_reg_confirm_btn));
	}
}
