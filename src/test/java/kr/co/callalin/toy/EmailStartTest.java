package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.startup.CityStart;
import com.callalin.marchinglegions.R;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.co.callalin.android.sns.ui.NPEmailLoginActivity;
import kr.co.callalin.android.sns.ui.NPEmailLoginCheckActivity;
import kr.co.callalin.android.sns.ui.NPEmailResetPasswordActivity;
import kr.co.callalin.android.sns.ui.NPEmailResetPasswordSuccessActivity;
import kr.co.callalin.android.sns.ui.NPEmailSignUpActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginATypeSelectActivity;

/** The e-mail sign-in screens, as a guest opens them: the settings' account link, the e-mail icon of the login type screen. */
public class EmailStartTest extends CityStart {

    static View view(Activity activity, String nameOrText) {
        View v = Screen.find(activity.getWindow().getDecorView(), nameOrText);
        assertTrue("no " + nameOrText + " on " + activity.getClass().getSimpleName(), v != null);
        return v;
    }

    /** From the city: the settings' account link, then the login type screen's e-mail icon and the e-mail typed. */
    private Device checkEmail(String email) throws Exception {
        Device device = startInCity();
        if (registered != null) {
            // a member the sign-in service already has
            member = NPAccount.register(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_EMAIL, email, registered);
        }
        for (String name : new String[] {"portraitGroup", "OPTION", "loginAccountButton"}) {
            assertTrue("no " + name, device.waitUntil(() -> Screen.find(device.stage(), name) != null));
            device.tap(Screen.find(device.stage(), name));
        }
        assertTrue(device.waitUntil(() -> device.topActivity() instanceof NXToyLoginATypeSelectActivity));
        LinearLayout icons = device.topActivity().findViewById(R.id.accounTypeIconLayout);
        device.tap(icons.findViewWithTag(NPAccount.LOGIN_EMAIL));
        assertTrue(device.topActivity() instanceof NPEmailLoginCheckActivity);
        device.type(email);
        return device;
    }

    private String registered;
    private long member;

    private GameServerStandIn.Account account() {
        return server.accounts.values().iterator().next();
    }

    @Test
    public void guestSignsUpWithANewEmailAndTheGamesAccountIsLinkedToIt() throws Exception {
        Device device = checkEmail("new@player.test");
        assertTrue(device.topActivity() instanceof NPEmailSignUpActivity);
        Activity signUp = device.topActivity();
        assertEquals("new@player.test", ((TextView) signUp.findViewById(R.id.tvEmail)).getText().toString());

        // a password of five letters is refused on the screen
        device.type("abcde");
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.tvMessageArea).getVisibility());
        assertTrue(device.topActivity() == signUp);

        device.type("secret77");
        assertTrue("the link did not reach the server", device.waitUntil(() -> device.topActivity() == null
                && account().memberId == NPAccount.checkMember(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_EMAIL, "new@player.test", "secret77")));
        long member = account().memberId;
        assertTrue(member != 0);
        assertEquals(member, Services.platform.getMemberId());
        assertEquals(NPAccount.LOGIN_EMAIL, NPAccount.getInstance().getLoginType());
        assertEquals(Services.platform.getAccountKey(), account().authKey);
        // the settings show the e-mail member, who may log out
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "logoutAccountButton") != null));
    }

    @Test
    public void registeredEmailResetsItsPasswordAndLogsInWithTheMailedOne() throws Exception {
        registered = "first-pw";
        Device device = checkEmail("old@player.test");
        assertTrue(device.topActivity() instanceof NPEmailLoginActivity);
        Activity login = device.topActivity();

        device.tap(view(login, "Forgot password"));
        assertTrue(device.topActivity() instanceof NPEmailResetPasswordActivity);
        // the e-mail is filled in: the player confirms it
        device.tap(view(device.topActivity(), device.topActivity().getString(R.string.np_btn_reset_password)));
        assertTrue(device.topActivity() instanceof NPEmailResetPasswordSuccessActivity);
        assertTrue(((TextView) device.topActivity().findViewById(R.id.tvMessageArea)).getText().toString().contains("old@player.test"));
        device.back();
        device.back();
        assertTrue(device.topActivity() == login);

        // the old password no longer signs in; the mailed one does
        device.type("first-pw");
        device.tap(view(login, "Log in"));
        assertEquals("The e-mail or password is not correct.", ShadowToast.getTextOfLatestToast());
        device.type(NPCommonPrefCtl.getInstance().getStore().getString("outbox:old@player.test", null));
        device.tap(view(login, "Log in"));
        assertTrue("the link did not reach the server", device.waitUntil(() -> device.topActivity() == null && account().memberId == member));
        assertEquals(member, Services.platform.getMemberId());
    }
}
