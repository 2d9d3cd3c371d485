/*
 * Drives the game on a simulated device from the city through the e-mail sign-in screens, then
 * checks what the game server, the platform services and NPAccount end up holding. checkEmail is
 * the shared path for all three tests: it starts in the city, registers a member first when
 * registered is set, taps through the settings to the login type screen, picks the e-mail icon and
 * types the address. Each test continues from whichever e-mail screen that address leads to. The
 * fields registered and member carry state from a test into checkEmail, so registered has to be
 * set before that call.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.startup.CityStart;
import com.callalin.marchinglegions.R;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.co.callalin.android.sns.manager.NXToyEmailManager;
import kr.co.callalin.android.sns.ui.NPEmailLoginActivity;
import kr.co.callalin.android.sns.ui.NPEmailLoginCheckActivity;
import kr.co.callalin.android.sns.ui.NPEmailResetPasswordActivity;
import kr.co.callalin.android.sns.ui.NPEmailResetPasswordSuccessActivity;
import kr.co.callalin.android.sns.ui.NPEmailSignUpActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginATypeSelectActivity;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginSelectActivity;

/** The e-mail sign-in screens, as a guest opens them: the settings' account link, the e-mail icon of the login type screen. */
public class EmailStartTest extends CityStart {

    /**
     * Searches the activity's whole decor view for a view by name or text. It fails the test with
     * the screen's class name when nothing matches, so callers can tap the result without checking
     * for null.
     */
    static View view(Activity activity, String nameOrText) {
        View v = Screen.find(activity.getWindow().getDecorView(), nameOrText);
        assertTrue("no " + nameOrText + " on " + activity.getClass().getSimpleName(), v != null);
        return v;
    }

    /** From the city: the settings' account link, then the login type screen's e-mail icon and the e-mail typed. */
    private Device checkEmail(String email) throws Exception {
        Device device = startInCity();
        // Only when a test has set registered is the address stored as an e-mail member with that
        // password, so the address leads to the login screen instead of sign-up. The returned id
        // is kept in member and compared later.
        if (registered != null) {
            // a member the sign-in service already has
            member = NPAccount.register(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_EMAIL, email, registered);
        }
        // Each name is tapped only after it appears, because each tap opens the screen that holds
        // the next one. A name that never appears fails the test with that name.
        for (String name : new String[] {"portraitGroup", "OPTION", "loginAccountButton"}) {
            assertTrue("no " + name, device.waitUntil(() -> Screen.find(device.stage(), name) != null));
            device.tap(Screen.find(device.stage(), name));
        }
        assertTrue(device.waitUntil(() -> device.topActivity() instanceof NXToyLoginATypeSelectActivity));
        // The login type screen holds one icon per login type, tagged with that type, so the
        // e-mail icon is found by its NPAccount.LOGIN_EMAIL tag.
        LinearLayout icons = device.topActivity().findViewById(R.id.accounTypeIconLayout);
        device.tap(icons.findViewWithTag(NPAccount.LOGIN_EMAIL));
        // Checked at once, without waiting, so the tap has to open the check screen synchronously.
        assertTrue(device.topActivity() instanceof NPEmailLoginCheckActivity);
        // The typed address decides the next screen: sign-up for an unknown address, login for one
        // registered above.
        device.type(email);
        return device;
    }

    /**
     * Password to register the address with before the e-mail check; null leaves the address
     * unknown to the sign-in store.
     */
    private String registered;
    /**
     * Member id returned by that registration; it stays 0 unless registered was set.
     */
    private long member;

    /**
     * Reads the server's first account from its map's values. An empty map makes next() throw
     * NoSuchElementException.
     */
    private GameServerStandIn.Account account() {
        return server.accounts.values().iterator().next();
    }

    @Test
    public void guestSignsUpWithANewEmailAndTheGamesAccountIsLinkedToIt() throws Exception {
        Device device = checkEmail("new@player.test");
        // An unregistered address leads to sign-up, which shows the address that was typed.
        assertTrue(device.topActivity() instanceof NPEmailSignUpActivity);
        Activity signUp = device.topActivity();
        assertEquals("new@player.test", ((TextView) signUp.findViewById(R.id.tvEmail)).getText().toString());

        // a password of five letters is refused on the screen
        device.type("abcde");
        // Five letters are too short: the message area becomes visible and the same sign-up screen
        // stays on top.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.tvMessageArea).getVisibility());
        assertTrue(device.topActivity() == signUp);

        device.type("secret77");
        // Waits until every SDK screen has closed and the server's member id equals the id
        // checkMember finds for this address and password. That shows the link reached the server
        // with the member the sign-in store holds.
        assertTrue("the link did not reach the server", device.waitUntil(() -> device.topActivity() == null
                && account().memberId == NPAccount.checkMember(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_EMAIL, "new@player.test", "secret77")));
        // This local shadows the field member, which is still 0 in this test.
        long member = account().memberId;
        assertTrue(member != 0);
        assertEquals(member, Services.platform.getMemberId());
        assertEquals(NPAccount.LOGIN_EMAIL, NPAccount.getInstance().getLoginType());
        // The platform's account key must equal the key the server stored for the account.
        assertEquals(Services.platform.getAccountKey(), account().authKey);
        // the server keeps the link's reward, as the client was paid it
        assertTrue(account().players.values().iterator().next().state.getPreferences().isMissionCompleted(com.belrivio.badger.common.model.MissionType.LINK_ACCOUNT));
        // the settings show the e-mail member, who may log out
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "logoutAccountButton") != null));
    }

    @Test
    public void emailMemberLogsOutAndComesBackByTheIdLoginOfTheLoginChoice() throws Exception {
        Device device = checkEmail("back@player.test");
        device.type("secret77");
        // Signs up exactly as the first test does, then keeps the member and player ids so the
        // account reached after logging back in can be compared with them.
        assertTrue(device.waitUntil(() -> device.topActivity() == null && account().memberId != 0));
        long member = account().memberId;
        int player = account().players.values().iterator().next().id;
        // the first tap on log out ends the link mission: its reward closes the settings; the player opens them again
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "logoutAccountButton") != null));
        device.tap(Screen.find(device.stage(), "logoutAccountButton"));
        // The reward popup appears before the settings can be used again; confirming it closes it.
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "acquiredReward") != null));
        tap(device, "confirm");
        for (String name : new String[] {"portraitGroup", "OPTION", "logoutAccountButton"}) {
            assertTrue("no " + name, device.waitUntil(() -> Screen.find(device.stage(), name) != null));
            device.tap(Screen.find(device.stage(), name));
        }
        // Logging out ends on the login choice screen, not in the city.
        assertTrue(device.waitUntil(() -> device.topActivity() instanceof NXToyLoginSelectActivity));

        // the login choice offers the id login, which takes the e-mail and its password
        device.tap(view(device.topActivity(), "nplogin_nxcom_btn"));
        Activity login = device.topActivity();
        view(login, "nplogin_id").requestFocus();
        device.type("back@player.test");
        view(login, "nplogin_pw").requestFocus();
        device.type("secret77");
        device.tap(view(login, "nplogin_login_btn"));
        // A fixed wait lets the asynchronous id login finish before the city is checked.
        device.waitSeconds(2.5f);
        assertTrue("the city did not open", enterCity(device));
        assertEquals(member, Services.platform.getMemberId());
        // The account is looked up by the token the game saved, so it is the one the game now
        // uses. The same member and player id show the login came back to the old account instead
        // of creating a new one.
        GameServerStandIn.Account back = server.account(GameContext.getPreferences().getAccountPrefs().loadToken());
        assertEquals(member, back.memberId);
        assertEquals(player, back.players.values().iterator().next().id);
    }

    @Test
    public void registeredEmailResetsItsPasswordAndLogsInWithTheMailedOne() throws Exception {
        // Set before checkEmail so the address is already a member and the check leads to the
        // login screen.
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
        // Two backs leave the success screen and the reset screen, returning to the same login
        // activity instance.
        device.back();
        device.back();
        assertTrue(device.topActivity() == login);

        // the old password no longer signs in; the mailed one does
        device.type("first-pw");
        device.tap(view(login, "Log in"));
        // The pre-reset password now fails with this toast.
        assertEquals("The e-mail or password is not correct.", ShadowToast.getTextOfLatestToast());
        // The reset mail is a UTF-8 file named after the address in the e-mail manager's mailbox
        // folder. The new password is the text after its last ": ", trimmed; for example, a mail
        // ending in "password: abc123" followed by a newline gives "abc123".
        String mail = new String(Files.readAllBytes(new File(NXToyEmailManager.mailbox(), "old@player.test").toPath()), StandardCharsets.UTF_8);
        device.type(mail.substring(mail.lastIndexOf(": ") + 2).trim());
        device.tap(view(login, "Log in"));
        // member holds the id from the registration in checkEmail, so signing in with the mailed
        // password must reach that same member.
        assertTrue("the link did not reach the server", device.waitUntil(() -> device.topActivity() == null && account().memberId == member));
        assertEquals(member, Services.platform.getMemberId());
    }
}
