package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.callalin.android.sns.ui.NPEmailLoginActivity;
import kr.co.callalin.android.sns.ui.NPEmailLoginCheckActivity;
import kr.co.callalin.android.sns.ui.NPEmailResetPasswordActivity;
import kr.co.callalin.android.sns.ui.NPEmailResetPasswordSuccessActivity;
import kr.co.callalin.android.sns.ui.NPEmailSignUpActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginATypeSelectActivity;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    NPAccount account = NPAccount.getInstance(game);

    NPEmailLoginCheckActivity checkEmail(NXToyLoginATypeSelectActivity select, String email) {
        LinearLayout icons = select.findViewById(R.id.accounTypeIconLayout);
        icons.findViewWithTag(NPAccount.LOGIN_EMAIL).performClick();
        NPEmailLoginCheckActivity check = Screens.open(select);
        ((EditText) check.findViewById(R.id.etEmailInput)).setText(email);
        Screens.tap(check, check.getString(R.string.np_btn_continue));
        return check;
    }

    @Test
    public void newEmailSignsUpAndLogsIn() {
        account.login(game, game.listener);
        NXToyLoginATypeSelectActivity select = Screens.open(game);
        NPEmailLoginCheckActivity check = checkEmail(select, "new@player.test");

        NPEmailSignUpActivity signUp = Screens.open(check);
        assertEquals("new@player.test", ((TextView) signUp.findViewById(R.id.tvEmail)).getText().toString());
        ((EditText) signUp.findViewById(R.id.etPasswordInput)).setText("abc");
        Screens.tap(signUp, signUp.getString(R.string.np_btn_signup));
        assertEquals(android.view.View.VISIBLE, signUp.findViewById(R.id.tvMessageArea).getVisibility());

        ((EditText) signUp.findViewById(R.id.etPasswordInput)).setText("secret77");
        Screens.tap(signUp, signUp.getString(R.string.np_btn_signup));
        Screens.returnTo(check, signUp);
        Screens.returnTo(select, check);
        Screens.returnTo(game, select);

        assertEquals(1, game.results.size());
        assertEquals(0, game.results.get(0).errorCode);
        assertEquals(NPAccount.LOGIN_EMAIL, account.getLoginType());
    }

    @Test
    public void registeredEmailAsksThePasswordAndResetsIt() {
        NPAccount.register(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_EMAIL, "old@player.test", "first-pw");
        account.login(game, game.listener);
        NXToyLoginATypeSelectActivity select = Screens.open(game);
        NPEmailLoginCheckActivity check = checkEmail(select, "old@player.test");

        NPEmailLoginActivity login = Screens.open(check);
        Screens.tap(login, "Forgot password");
        NPEmailResetPasswordActivity reset = Screens.open(login);
        ((EditText) reset.findViewById(R.id.etEmailInput)).setText("old@player.test");
        Screens.tap(reset, reset.getString(R.string.np_btn_reset_password));
        NPEmailResetPasswordSuccessActivity success = Screens.open(reset);
        assertTrue(((TextView) success.findViewById(R.id.tvMessageArea)).getText().toString().contains("old@player.test"));

        findPassword(login).setText("first-pw");
        Screens.tap(login, "Log in");
        assertEquals("The e-mail or password is not correct.", ShadowToast.getTextOfLatestToast());

        String mailed = NPCommonPrefCtl.getInstance().getStore().getString("outbox:old@player.test", null);
        findPassword(login).setText(mailed);
        Screens.tap(login, "Log in");
        Screens.returnTo(check, login);
        Screens.returnTo(select, check);
        Screens.returnTo(game, select);
        assertEquals(0, game.results.get(0).errorCode);
    }

    static EditText findPassword(NPEmailLoginActivity login) {
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        return (EditText) root.getChildAt(1);
    }
}
