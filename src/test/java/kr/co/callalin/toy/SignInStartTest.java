package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.LoginPlatform;
import com.belrivio.badger.startup.CityStart;
import com.callalin.android.ui.NPLoginActivity;
import com.callalin.android.ui.NXJoinUserAuthWebActivity;
import com.callalin.android.ui.NXSearchIDPWActivity;
import com.callalin.marchinglegions.R;

import host.console.Screen;
import host.device.Device;
import host.http.PageServer;
import host.server.GameServerStandIn;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginSelectActivity;
import kr.co.callalin.toy.android.ui.auth.NXToyTermsActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.result.NXToyResult;

/** The sign-in SDK's screens as the game's start opens them: the login select and the terms. */
public class SignInStartTest extends CityStart {

    static View find(Activity activity, String nameOrText) {
        return Screen.find(activity.getWindow().getDecorView(), nameOrText);
    }

    @Test
    public void guestReadsATermAndMustAgreeToAllTermsBeforeTheCity() throws Exception {
        PageServer pages = new PageServer();
        try {
            server = new GameServerStandIn().start();
            Device device = Device.start();
            playUntil(device, () -> device.topActivity() instanceof NXToyLoginSelectActivity);
            // the device's setting for the SDK's page server
            NPCommonPrefCtl.getInstance().getStore().edit().putString("pageServerURL", pages.url()).commit();
            device.tap(find(device.topActivity(), "nplogin_guest_btn"));
            assertTrue(device.topActivity() instanceof NXToyTermsActivity);
            Activity terms = device.topActivity();

            // a term's text, from the page server
            LinearLayout list = terms.findViewById(R.id.npterms_terms);
            assertEquals(2, list.getChildCount());
            device.tap(list.getChildAt(1).findViewById(R.id.npterms_item_view));
            NXToyWebActivity web = (NXToyWebActivity) device.topActivity();
            String url = shadowOf((WebView) web.findViewById(R.id.npcommon_webview)).getLastLoadedUrl();
            assertEquals(pages.url() + "/term/text/2", url);
            device.tap(find(web, "btnClose"));
            assertTrue(device.topActivity() == terms);

            // agreeing with a term unticked is refused
            Button agree = terms.findViewById(R.id.npterms_agree);
            device.tap(agree);
            assertEquals(terms.getString(R.string.need_terms_agree), ShadowToast.getTextOfLatestToast());
            assertTrue(device.topActivity() == terms);

            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).findViewById(R.id.npterms_item_checkbox).performClick();
            }
            device.tap(agree);
            assertTrue("the city did not open", enterCity(device));

            // the game server's account is the SDK's guest member
            NPAccount account = NPAccount.getInstance();
            assertEquals(NPAccount.LOGIN_GUEST, account.getLoginType());
            long npsn = GameContext.getSession().getPlayer().getAccount().getNpsn();
            assertNotNull(server.account(GameContext.getPreferences().getAccountPrefs().loadToken()));
            assertEquals(npsn, server.account(GameContext.getPreferences().getAccountPrefs().loadToken()).memberId);
            assertTrue(npsn != 0);
        } finally {
            pages.stop();
        }
    }

    @Test
    public void termsThatFailToLoadAreReportedAndTheScreenCloses() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ActivityController<NXToyTermsActivity> c = Robolectric.buildActivity(NXToyTermsActivity.class, new Intent(game, NXToyTermsActivity.class));
        shadowOf(c.get()).setCallingActivity(new ComponentName(game, GameActivity.class));
        NXToyTermsActivity terms = c.create().get();
        // the terms request answers with a server error
        Field listener = NXToyTermsActivity.class.getDeclaredField("getTermsListener");
        listener.setAccessible(true);
        ((NXToyRequestListener) listener.get(terms)).onComplete(new NXToyResult(500, "Server error"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Server error(500)", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
    }

    @Test
    public void memberSignsInWithIdAndPasswordAndTheGamesAccountIsTheirs() throws Exception {
        server = new GameServerStandIn().start();
        Device device = Device.start();
        playUntil(device, () -> device.topActivity() instanceof NXToyLoginSelectActivity);
        // a member the sign-in service already has
        long npsn = NPAccount.register(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_NEXON, "lord", "secret7");
        device.tap(find(device.topActivity(), "nplogin_nxcom_btn"));
        assertTrue(device.topActivity() instanceof NPLoginActivity);
        Activity login = device.topActivity();

        // a wrong password is refused on the login screen
        find(login, "nplogin_id").requestFocus();
        device.type("lord");
        find(login, "nplogin_pw").requestFocus();
        device.type("wrong");
        device.tap(find(login, "nplogin_login_btn"));
        device.waitSeconds(2.5f);
        device.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The id or password is not correct.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.topActivity() == login);

        device.type("secret7");
        device.tap(find(login, "nplogin_login_btn"));
        device.waitSeconds(2.5f);
        assertTrue("the city did not open", enterCity(device));

        // the game server's account belongs to the member, who is no guest
        GameServerStandIn.Account account = server.account(GameContext.getPreferences().getAccountPrefs().loadToken());
        assertEquals(npsn, account.memberId);
        assertEquals(NPAccount.LOGIN_NEXON, account.loginType);
        assertEquals(NPAccount.LOGIN_NEXON, NPAccount.getInstance().getLoginType());
        assertEquals(LoginPlatform.OTHER, GameContext.getSession().getPlayer().getAccount().getProvider());
    }

    @Test
    public void aFoundNameWithAQuoteReachesTheFindPageAsText() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent open = new Intent(game, NXSearchIDPWActivity.class).putExtra(NXSearchIDPWActivity.EXTRA_SEARCH_TYPE, NXSearchIDPWActivity.TYPE_ID);
        NXSearchIDPWActivity search = Robolectric.buildActivity(NXSearchIDPWActivity.class, open).setup().get();
        // the find page opens its check in a popup, which hands back the name found
        shadowOf(search.webview).getWebViewClient().shouldOverrideUrlLoading(search.webview, "nxp://authpopup/?openurl=https://member.example/mobile/check.aspx?protocol=webkit&id=7");
        Intent popup = shadowOf(search).getNextStartedActivity();
        NXJoinUserAuthWebActivity auth = Robolectric.buildActivity(NXJoinUserAuthWebActivity.class, popup).setup().get();
        shadowOf(auth.webview).getWebViewClient().shouldOverrideUrlLoading(auth.webview, "nxp://authsuccess/?callbackfunc=MFW.FoundName&name=O%27Brien");
        assertTrue(auth.isFinishing());
        shadowOf(search).receiveResult(popup, Activity.RESULT_OK, shadowOf(auth).getResultIntent());

        // the web view percent-decodes a javascript: address, so an unescaped %27 would end the
        // string early; the page's function gets the name O'Brien as one string
        assertEquals("javascript:window['MFW']['FoundName']('O\\u0027Brien');", shadowOf(search.webview).getLastLoadedUrl());
    }
}
