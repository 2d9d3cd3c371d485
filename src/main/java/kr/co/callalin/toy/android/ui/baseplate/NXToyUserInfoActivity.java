/*
 * Shows which kind of account the user is signed in with, as an icon and a line of localized text,
 * using the "loginTypeCode" and "title" intent extras. The login code picks a message string and a
 * drawable. Every case except guest formats its message with an empty string argument, and square
 * brackets are then stripped from the text. A code that matches no case leaves the text empty and
 * the icon resource at 0. The back button is hidden, so the close button is the way out.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;

public class NXToyUserInfoActivity extends NPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();

        TextView loginText = (TextView)findViewById(R.id.login_text);
        TextView title = (TextView)findViewById(R.id.title);

        ImageView loginIcon = (ImageView)findViewById(R.id.login_type_icon);

        // 뒤로가기 버튼
        ((RelativeLayout)findViewById(R.id.backBtn)).setVisibility(View.GONE);

        // 로그인 계정 정보
        String loginTypeText = "";
        // Stays 0 if no case matches, in which case setImageResource(0) leaves the icon without an
        // image.
        int loginTypeIconID = 0;

        // Defaults to 0 when the extra is absent.
        int loginType = getIntent().getIntExtra("loginTypeCode", 0);

        title.setText(getIntent().getStringExtra("title"));

        switch (loginType) {
            case NPAccount.LOGIN_GUEST :
                loginTypeText = localeManager.getString(R.string.nplogin_login_text_msg_guest);
                loginTypeIconID = R.drawable.btn_account_guest;
                break;
            case NPAccount.LOGIN_NEXON :
                // The empty-string argument fills the message's format placeholder with nothing,
                // leaving only the surrounding text.
                loginTypeText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_nxcom), "");
                loginTypeIconID = R.drawable.btn_account_nexon;
                break;
            case NPAccount.LOGIN_EMAIL :
                loginTypeText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_email), "");
                loginTypeIconID = R.drawable.btn_account_email;
                break;
            // Codes 101 to 104 are matched as plain numbers rather than named constants; each
            // selects its own message and icon.
            case 101 :
                loginTypeText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_facebook), "");
                loginTypeIconID = R.drawable.btn_account_facebook;
                break;
            case 102 :
                loginTypeText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_twitter), "");
                loginTypeIconID = R.drawable.btn_account_twitter;
                break;
            case 103 :
                loginTypeText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_google), "");
                loginTypeIconID = R.drawable.btn_account_google;
                break;
            case 104 :
                loginTypeText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_naver), "");
                loginTypeIconID = R.drawable.btn_account_naver;
                break;
        }

        // Removes every "[" and "]" character, so the brackets never appear in the displayed line.
        String displayText = loginTypeText.replace("[", "").replace("]", "");

        loginIcon.setImageResource(loginTypeIconID);
        loginText.setText(displayText);

    }

    /**
     * Public and taking a View, which is the signature a layout's onClick attribute needs.
     */
    public void onCloseBtnClick(View v) {
        finish();
    }

}
