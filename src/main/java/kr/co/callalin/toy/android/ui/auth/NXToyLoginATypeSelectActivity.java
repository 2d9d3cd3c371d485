/*
 * Shows a set of login-type icons built from the integer list in the launching intent's
 * "useMembershipList" extra, and starts an NPAccount login for whichever icon is tapped. onCreate
 * fills two index-aligned lists, drawable ids and login-type codes, then lays them out as rows in
 * portrait or as one row in landscape, and redraws them on orientation change. Login results come
 * back through npListener or through onActivityResult. Each result dismisses the progress dialog
 * and then finishes the activity with a result, resolves an already-logged-in user, shows a
 * channeling alert, or toasts the error.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.util.NXGraphicUtil;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NXToyLoginATypeSelectActivity extends NPActivity implements View.OnClickListener  {

	NPAccount npAccount;
	/**
	 * Shown only for some tapped login types and dismissed by every result path; while it is
	 * showing, back presses are ignored.
	 */
	NXProgressDialog progressDialog;
	
	private NXToyLocaleManager localeManager;
	
	/**
	 * Both containers are hidden in onPause and shown again in onCreate and onResume.
	 */
	private View vTopContainer;
	private View vMidContainer;
	
	private TextView tvTitle;
	private View backBtn;
	private TextView tvMessageArea;
	
	private LinearLayout llAccounTypeIcon;
	/**
	 * Drawable ids, kept index-aligned with accountTypeTagList because the drawing methods read
	 * both lists with the same index.
	 */
	private ArrayList<Integer> accountTypeImgList = new ArrayList<Integer>();
	
	/**
	 * Login-type codes used as icon view tags and passed to NPAccount.login when an icon is
	 * tapped.
	 */
	private ArrayList<Integer> accountTypeTagList = new ArrayList<Integer>();
	
	/**
	 * Icons per portrait row, reset by drawAccountIconPort to 2 when there are exactly four icons
	 * (a 2x2 grid) and to 3 otherwise.
	 */
	private int defaultImageCountPerLine = 3;				
	
	private static final String TAG_GOOGLE_PLUS = "google +";
	private static final String TAG_FACEBOOK = "facebook";
	private static final String TAG_TWITTER = "twitter";
	private static final String TAG_NEXON = "nexon";
	private static final String TAG_NAVER = "naver";					
	private static final String TAG_DAUM_CH = "daum_ch";				
	private static final String TAG_NAVER_CH = "naver_ch"; 		
	private static final String TAG_EMAIL= "email";	
	private static final String TAG_GUEST= "guest";
	
	private static final String TAG_NXNET = "nxNet";
	
	/**
	 * Login results may arrive off the UI thread, so handling is posted with runOnUiThread because
	 * it touches the dialog, toasts and the activity result.
	 */
	NPListener npListener = new NPListener() {
		
		public void onResult(final NXToyResult result) {
			
			runOnUiThread(new Runnable() {
				
				public void run() {
					
					progressDialog.dismiss();
					
					// Code 1301 ends the screen as cancelled and passes the code, text and detail
					// back to the caller.
					if(result.errorCode == 1301) { 

						Intent intent = new Intent();
						intent.putExtra("errorCode", result.errorCode);
						intent.putExtra("errorText", result.errorText);
						intent.putExtra("errorDetail", result.errorDetail);
						NXToyLoginATypeSelectActivity.this.setResult(RESULT_CANCELED, intent);
						NXToyLoginATypeSelectActivity.this.finish();
					}
					else if(result.errorCode == 1202) {
						// 이미 로그인된 사용자 처리
						npAccount = NPAccount.getInstance( NXToyLoginATypeSelectActivity.this );
						// Passing npListener again routes the outcome of the resolution back
						// through these same branches.
						npAccount.resolveAlreadyLoginedUser(NXToyLoginATypeSelectActivity.this, npListener);
					}
					else if (result.errorCode == 2091) {
						showChannelingGuideAlert(result);
					} else if(result.errorCode != 0 ){
						String errorMsg = String.format("%s(%d)", result.errorText, result.errorCode);
						Toast.makeText(NXToyLoginATypeSelectActivity.this.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
					} 

				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_select_type_a);
		
		initialize();
		
		// Must run before either draw method, since both read the lists it fills.
		setAccountTypeDisplayInfo();
		
		int currentOrientation = getResources().getConfiguration().orientation;	//현재 rotation status를 가져온다. (portrait, landscape);

		if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			drawAccountIconPort();
		} else {	
			drawAccountIconLand();
		}

		vTopContainer.setVisibility(View.VISIBLE);
		vMidContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		vTopContainer.setVisibility(View.VISIBLE);
		vMidContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Hidden while paused; onResume makes them visible again.
		vTopContainer.setVisibility(View.GONE);
		vMidContainer.setVisibility(View.GONE);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Orientations other than portrait and landscape leave the current icons in place.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Existing rows are removed first so the redraw does not append a second set of icons.
			llAccounTypeIcon.removeAllViews();
			drawAccountIconPort();
		} else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			llAccounTypeIcon.removeAllViews();
			drawAccountIconLand();				
		}	
	}

	/**
	 * Looks up all views and singletons used later, so it must run before any drawing or click
	 * handling.
	 */
	protected void initialize() {
		
		npAccount = NPAccount.getInstance( NXToyLoginATypeSelectActivity.this );
		progressDialog = new NXProgressDialog(this);
		localeManager = NXToyLocaleManager.getInstance();
		
		tvTitle = (TextView)findViewById(R.id.title);
		backBtn = findViewById(R.id.backBtn);
		
		llAccounTypeIcon = (LinearLayout)findViewById(R.id.accounTypeIconLayout);
		
		vTopContainer = findViewById(R.id.topContainer);
		vMidContainer = findViewById(R.id.midContainer);
		
		tvMessageArea = (TextView)findViewById(R.id.tvMessageArea);
		
		
		tvTitle.setText(localeManager.getString(R.string.np_email_login_title));
		backBtn.setVisibility(View.INVISIBLE);
		
		tvMessageArea.setText(localeManager.getString(R.string.np_login_select_account_type_msg));

	}
	
	/**
	 * Reads errorDetail as JSON with "channelingErrorMessage" and "channelingUrl". When both pass
	 * NXStringUtil.isNotNull, an alert offers to open the URL. A missing key throws JSONException,
	 * and that case, like a value failing the check, falls back to a toast of errorText.
	 */
	final void showChannelingGuideAlert (NXToyResult result) {
		try {
			JSONObject jo = new JSONObject(result.errorDetail);
			
 			String channelingErrMsg = jo.getString("channelingErrorMessage");
			// Declared final so the button listener below can capture it.
			final String channelingUrl = jo.getString("channelingUrl");
			
			if (NXStringUtil.isNotNull(channelingErrMsg) && NXStringUtil.isNotNull(channelingUrl)) {
				new AlertDialog.Builder(this)
				.setTitle(localeManager.getString(R.string.alert))
				.setMessage(channelingErrMsg)
				.setPositiveButton(localeManager.getString(R.string.npres_channeling_agree_btn), new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(channelingUrl));
						startActivity(intent);						
					}
				})
				.setNegativeButton( localeManager.getString(R.string.npres_cancel), new DialogInterface.OnClickListener() {				
					
					// Cancelling only closes the dialog; the activity stays on the selection
					// screen.
					public void onClick(DialogInterface dialog, int which) {
						// 취소

					}
				}).create().show();
			} else {
				Toast.makeText(getApplicationContext(), result.errorText, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), result.errorText, Toast.LENGTH_SHORT).show();
		} 
	}
	
	/**
	 * The intent must carry the list, since the loop reads it directly. Order is kept: [102, 101]
	 * yields the twitter then facebook drawables with tags [102, 101].
	 */
	private void setAccountTypeDisplayInfo() {
		
		// Cleared so a repeated call does not duplicate icons.
		accountTypeImgList.clear();
		accountTypeTagList.clear();
		
		
		int imgResId = -1;
		
		ArrayList<Integer> loginTypeList = getIntent().getIntegerArrayListExtra("useMembershipList");
				
		for(Integer loginType : loginTypeList) {
			switch (loginType) {
				// This case and the next each map two codes to one icon.
				case NPAccount.LOGIN_NEXON:					
				case 8:
					imgResId = R.drawable.btn_account_nexon;
					break;

				case 3:				
				case 104:
					imgResId = R.drawable.btn_account_naver;
					break;
					
				case 101:
					imgResId = R.drawable.btn_account_facebook;
					break;
					
				case 102:
					imgResId = R.drawable.btn_account_twitter;
					break;
					
				case 103:
					imgResId = R.drawable.btn_account_google;
					break;
					
				case NPAccount.LOGIN_EMAIL:
					imgResId = R.drawable.btn_account_email;
					break;
					
				case NPAccount.LOGIN_GUEST:
					imgResId = R.drawable.btn_account_guest;
					break;
				case 5:								
					imgResId = R.drawable.btn_account_daum;
					break;
				// Unmatched codes get -1 and are skipped below, so both lists leave them out
				// together.
				default:
					imgResId = -1;
					break;
			}		
				
			if(imgResId != -1) {
				accountTypeImgList.add(imgResId);
				accountTypeTagList.add(loginType);
			}		
		}
	}
	
	/**
	 * Finishes as cancelled with no data intent, unlike the 1301 paths, which attach error extras.
	 */
	public void onBackBtnClick(View view) {	
		NXToyLoginATypeSelectActivity.this.setResult(RESULT_CANCELED);
		
		finish();
	}
	
	public void onCloseBtnClick(View view) {
		NXToyLoginATypeSelectActivity.this.setResult(RESULT_CANCELED);
		
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a login is in progress, so the activity is not closed under a
		// pending result.
		if (progressDialog.isShowing()) return; 
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		Integer tag = (Integer)view.getTag();
		// Only these codes show the progress dialog; other codes start the login without it.
		switch (tag) {
		case 3:
		case 8:
		case 101:
		case 102:
		case 103:
		case 104:
		case NPAccount.LOGIN_GUEST:
			progressDialog.show();
			break; 
		}
		npAccount.login(this, tag.intValue(), npListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_CANCELED) {
			progressDialog.dismiss();
		}
		npAccount = NPAccount.getInstance(this);
		npAccount.onActivityResult(this, requestCode, resultCode, data, new NPListener() {
			public void onResult(NXToyResult result) {
				progressDialog.dismiss();
				// The only branch that closes the screen on success, with RESULT_OK.
				if (result.errorCode == 0) {
					setResult(RESULT_OK);
					finish();					
				} else if (result.errorCode == 1301) {
					// Only the error code is attached here, while npListener also adds text and
					// detail.
					Intent intent = new Intent();
					intent.putExtra("errorCode", result.errorCode);
					setResult(RESULT_CANCELED, intent);
					finish();
				} else if (result.errorCode == 1202) {
					npAccount = NPAccount.getInstance(NXToyLoginATypeSelectActivity.this);
					// Passing this inline listener sends the resolution result back into these
					// branches.
					npAccount.resolveAlreadyLoginedUser(NXToyLoginATypeSelectActivity.this, this);
				} else if (result.errorCode != 0) {
					String errorMsg = String.format("%s(%d)", result.errorText, result.errorCode);
					Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
		
	/**
	 * Lays icons out in rows of defaultImageCountPerLine. With 5 icons, totalLines = (4/3)+1 = 2,
	 * holding 3 and 2 icons. With 4 icons, the width is 2 and (3/2)+1 = 2 rows of 2. With 0 icons,
	 * (-1/3)+1 = 1, so one empty row is added.
	 */
	public void drawAccountIconPort() {
		
		if(accountTypeImgList.size() == 4) {			
			defaultImageCountPerLine = 2;
		} else {						
			defaultImageCountPerLine = 3;
		}		
		
		int totalLines = ((accountTypeImgList.size() - 1) / defaultImageCountPerLine) + 1;

		int count = 0;
		
		for(int lineIndex = 0; lineIndex < totalLines; lineIndex++ ) {
			
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
			layout.setLayoutParams(param);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);		
			
			if(lineIndex > 0) {
				// Changing param after setLayoutParams still takes effect because the row keeps
				// the same params object.
				param.topMargin = NXGraphicUtil.dipToPix(this, 15.0);
			}
				
			int imageCountPerLine = getImageCountPerLine(lineIndex);		
						
			for(int imageIndex = 0; imageIndex < imageCountPerLine; imageIndex++) {				
				ImageView iv = new ImageView(this);					
				// count is the list index of the row's first icon and advances by the full row
				// width after each row.
				iv.setBackgroundResource(accountTypeImgList.get(count + imageIndex));
				
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
				// The last icon gets no right margin, so the centred row is not shifted.
				if(imageIndex != (imageCountPerLine - 1)) {	
					layoutParam.rightMargin = NXGraphicUtil.dipToPix(this, 15.0);
				}
				iv.setLayoutParams(layoutParam);
				layout.addView(iv);
	
				iv.setTag(accountTypeTagList.get(count + imageIndex));
				iv.setOnClickListener(this);
			}		
	
			llAccounTypeIcon.addView(layout);		
			
			count += defaultImageCountPerLine;
		}		
	}	
	
	/**
	 * Puts all icons in one row, except that six icons on a screen at most 800 wide per
	 * NXDeviceUtil fall back to the portrait grid (two rows of three).
	 */
	public void drawAccountIconLand() {
		if(accountTypeImgList.size() == 6 &&  NXDeviceUtil.getScreenWidth(getWindowManager()) <= 800) {
			drawAccountIconPort();
		} else {
			LinearLayout layout = new LinearLayout(this);
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
			layout.setLayoutParams(param);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			for(int index = 0; index < accountTypeImgList.size(); index++) {

				ImageView iv = new ImageView(this);		
				// Sets the image source, whereas the portrait layout sets the background resource.
				iv.setImageResource(accountTypeImgList.get(index));
				
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
				if(index != (accountTypeImgList.size() - 1)) {	
					layoutParam.rightMargin = NXGraphicUtil.dipToPix(this, 15.0);
				}
				iv.setLayoutParams(layoutParam);
				layout.addView(iv);
	
				iv.setTag(accountTypeTagList.get(index));
				iv.setOnClickListener(this);
			}
			llAccounTypeIcon.addView(layout);			
		}		
	}
	
	/**
	 * Row 0 holds min(size, width); a later row holds what remains, capped at the width. For 7
	 * icons with width 3, rows 0, 1 and 2 hold 3, min(7-3, 3) = 3 and 7-6 = 1.
	 */
	public int getImageCountPerLine(int line) {

		int count = 0;
				
		if(line == 0) {			
			if(accountTypeImgList.size() <= defaultImageCountPerLine) {				
				count = accountTypeImgList.size();
			} else {				
				count = defaultImageCountPerLine;
			}
		} else {
			
			count = accountTypeImgList.size() - (defaultImageCountPerLine * line);			
			if(count > defaultImageCountPerLine) {				
				count = defaultImageCountPerLine;
			}
		}
		return count;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards permission results to NPAccount without calling the superclass.
		npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
