/*
 * Shares a subject, text and URL taken from the launching Intent to a chosen app, and reports the
 * chosen target back to the caller in a "shareAppNo" extra. The Facebook, Twitter, Line and Band
 * handlers call share with a package name, while SMS and Email build a SENDTO intent directly.
 * Every path sets RESULT_OK and finishes. share checks whether the target package can take the
 * send intent, routes Facebook through NPFacebook, and otherwise opens the store page.
 * textViewSetting fills the labels from NXToyLocaleManager on create and again on each resume.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.android.sns.NXAuthListener;
import kr.co.callalin.android.sns.facebook.NPFacebook;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXActivityUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;

public class NXToyShareActivity extends NPActivity{

	private NPFacebook fbshare;
	/**
	 * These codes are written to the result extra "shareAppNo", so the caller can tell which
	 * target was chosen.
	 */
	public static final int SHARE_BAND = 0;
	public static final int SHARE_LINE = 1;
	public static final int SHARE_TWITTER = 2;
	public static final int SHARE_FACEBOOK = 3;
	public static final int SHARE_KAKAOSTORY=4;
	public static final int SHARE_KAKAOTALK=5;
	public static final int SHARE_SMS = 6;
	public static final int SHARE_EMAIL = 7;

	/**
	 * These package names are passed to share, where they are used in setPackage and in the store
	 * link; SMS and EMAIL are plain markers compared in share, not packages.
	 */
	public static final String JP_NAVER_LINE_ANDROID = "jp.naver.line.android";
    public static final String COM_NHN_ANDROID_BAND = "com.nhn.android.band";
    public static final String COM_FACEBOOK_KATANA = "com.facebook.katana";
    public static final String COM_TWITTER_ANDROID = "com.twitter.android";
    public static final String COM_KAKAO_TALK = "com.kakao.talk";
    public static final String COM_KAKAO_STORY = "com.kakao.story";
    public static final String SMS = "sms";
    public static final String EMAIL = "email";

	/**
	 * Keeps the state bundle from onCreate so that share can hand it to the Facebook share call.
	 */
	private Bundle instanceState;

	private NPAccount npAccount;
	private NXToyLocaleManager localeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 쉐어 액티비티의 화면 레이아웃 리소스를 적용
	    setContentView(R.layout.npshare);

	    npAccount = NPAccount.getInstance(this);
		 // localeManager must be set before textViewSetting runs, because that method reads it.
		 localeManager = NXToyLocaleManager.getInstance();

	   	textViewSetting();
		instanceState = savedInstanceState;
		fbshare = new NPFacebook(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the labels so they match the locale manager's strings each time the screen
		// returns to the foreground.
		textViewSetting();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}

	// 화면이 pause되었을 때 처리
	@Override
	public void onPause() {
	    super.onPause();

	}

	// 액티비티가 종료될 때 처리
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        // Hands results from activities started by the Facebook helper back to it; the empty
        // listener ignores the outcome, so the result already set for the caller stays as it is.
        fbshare.onActivityResult(this, requestCode, resultCode, data, new NXAuthListener() {
			
			@Override
			public void onResult(int statusCode, String errorMsg, Bundle extraData) {
				
			}
		});
	}

	public void Close(View v) {
		finish();
	}
	
	public void share(String  shareApp) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		// The message is "[subject]\ntext\nurl"; for subject "Hi", text "Join" and url "u" it
		// becomes "[Hi]\nJoin\nu". A missing extra appears as the word "null".
		it.putExtra(Intent.EXTRA_TEXT, "["+getIntent().getStringExtra(Intent.EXTRA_SUBJECT)+"]\n"+getIntent().getStringExtra(Intent.EXTRA_TEXT)+"\n"+getIntent().getStringExtra("url"));
		// setPackage limits the intent to that one app, so the availability check below asks
		// whether that app is present and can receive the send.
		it.setPackage(shareApp);
		
		// 앱이 설치되어 있는지 확인
		if(NXActivityUtil.isIntentAvailable(this, it))
		{
			if(shareApp.equals(COM_FACEBOOK_KATANA))
			{
				// Facebook gets the subject, text and URL as separate values through NPFacebook
				// instead of the combined plain-text intent.
				fbshare.share(this, instanceState, getIntent().getStringExtra(Intent.EXTRA_SUBJECT), getIntent().getStringExtra(Intent.EXTRA_TEXT), getIntent().getStringExtra("url"));
			}
			else
				startActivity(it);
		}
		// 앱이 설치되어 있지 않으면 스토어로 이동
		else
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+shareApp));
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}

			
		// The result is set and the screen finishes whether the app was launched or the store was
		// opened.
		Intent data = new Intent();
		int shareAppNum=0;
		// Maps the package to a result code; a value that matches nothing keeps 0, which equals
		// SHARE_BAND.
		if(shareApp.equals(COM_FACEBOOK_KATANA))
			shareAppNum=SHARE_FACEBOOK;
		else if(shareApp.equals(COM_NHN_ANDROID_BAND))
			shareAppNum=SHARE_BAND;
		else if(shareApp.equals(COM_TWITTER_ANDROID))
			shareAppNum=SHARE_TWITTER;
		else if(shareApp.equals(JP_NAVER_LINE_ANDROID))
			shareAppNum=SHARE_LINE;
		else if(shareApp.equals(SMS))
			shareAppNum=SHARE_SMS;
		else if(shareApp.equals(EMAIL))
			shareAppNum=SHARE_EMAIL;
		data.putExtra("shareAppNo", shareAppNum);
        setResult(RESULT_OK,data);
        finish();
	}
	
	public void FB(View v) {
		share(COM_FACEBOOK_KATANA);
	}
	
	public void Twitter(View v) {
	   share(COM_TWITTER_ANDROID);
	}
	
	
	
	public void Line(View v) {
		share(JP_NAVER_LINE_ANDROID);
    }
	
	
	public void Band(View v) {
		share(COM_NHN_ANDROID_BAND);
    }
	
	public void SMS(View v) {
		// "smsto:" with no number opens a messaging app with only the body filled in; unlike
		// share, no availability check is made first.
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		it.putExtra("sms_body", "["+getIntent().getStringExtra(Intent.EXTRA_SUBJECT)+"]\n"+getIntent().getStringExtra(Intent.EXTRA_TEXT)+"\n"+getIntent().getStringExtra("url"));
		startActivity(it);
		Intent intent = new Intent();
		intent.putExtra("shareAppNo", SHARE_SMS);
		setResult(RESULT_OK, intent);
		finish();
    }
	
	public void Email(View v) {
		// "mailto:" with no address opens an email app with the combined text as the body; no
		// availability check is made first.
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		it.putExtra(Intent.EXTRA_TEXT, "["+getIntent().getStringExtra(Intent.EXTRA_SUBJECT)+"]\n"+getIntent().getStringExtra(Intent.EXTRA_TEXT)+"\n"+getIntent().getStringExtra("url"));
		startActivity(it);
		Intent intent = new Intent();
		intent.putExtra("shareAppNo", SHARE_EMAIL);
		setResult(RESULT_OK, intent);
		finish();
   
    }
	
	/**
	 * Each of the seven labels is looked up by view id and given the locale manager's string, so
	 * the npshare layout must contain all of these views.
	 */
	public void textViewSetting() {
		
	 	TextView textView = (TextView) findViewById(R.id.npshare_title);
		textView.setText(localeManager.getString(R.string.npshare_text));
	
		textView = (TextView) findViewById(R.id.npshare_line);
        textView.setText(localeManager.getString(R.string.npshare_line));
    
		textView = (TextView) findViewById(R.id.npshare_band);
        textView.setText(localeManager.getString(R.string.npshare_band));
		
		textView = (TextView) findViewById(R.id.npshare_facebook);
		textView.setText(localeManager.getString(R.string.npshare_facebook));
    
		textView = (TextView) findViewById(R.id.npshare_sms);
		textView.setText(localeManager.getString(R.string.npshare_sms));
    
		textView = (TextView) findViewById(R.id.npshare_twitter);
        textView.setText(localeManager.getString(R.string.npshare_twitter));
    
		textView = (TextView) findViewById(R.id.npshare_email);
		textView.setText(localeManager.getString(R.string.npshare_email));
	}
}
