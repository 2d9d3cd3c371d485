/*
 * Robolectric tests of the plate menu screens opened through NPAccount.showPlate and
 * showHelpCenter. openPlate passes server, version and name values and opens the plate from the
 * game activity. Tests then tap menu labels and open each started screen with the plate as caller.
 * One test points the SDK's page server preference at a local PageServer and fetches a term's text
 * over HTTP. Another agrees to every term and logs in as a guest first, so the account screen
 * shows the guest text.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import host.http.PageServer;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.baseplate.NXToyGameInfoActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyHelpCenterActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyPlateActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyPushNSMSActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyTermsListActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyUserInfoActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.api.result.model.NXToyTerm;

@RunWith(RobolectricTestRunner.class)
public class PlateTest {
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    NPAccount account = NPAccount.getInstance(game);

    NXToyPlateActivity openPlate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("server", "Legion 1");
        params.put("version", "1.3.3");
        params.put("name", "Hero");
        account.showPlate(game, 0, params);
        return Screens.open(game);
    }

    @Test
    public void plateMenuOpensTermsListAndATermsText() throws Exception {
        PageServer pages = new PageServer();
        // Written before the plate opens; the web screen's URL checked below starts with the page
        // server's address.
        NPCommonPrefCtl.getInstance().getStore().edit().putString("pageServerURL", pages.url()).commit();
        NXToyPlateActivity plate = openPlate();
        assertEquals("Setting", ((TextView) plate.findViewById(R.id.title)).getText().toString());

        Screens.tap(plate, "Terms");
        NXToyTermsListActivity list = Screens.open(plate);
        Screens.tap(list, "Privacy policy");
        NXToyWebActivity web = Screens.open(list);
        WebView view = web.findViewById(R.id.npcommon_webview);
        String url = shadowOf(view).getLastLoadedUrl();
        // The privacy policy is loaded from term 2's text path on the page server.
        assertEquals(pages.url() + "/term/text/2", url);
        // Fetches that URL to prove the server serves the page. The finally stops the page server
        // once this read is done, even when the assertion fails.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("We keep your account on this device."));
        } finally {
            pages.stop();
        }
    }

    @Test
    public void plateMenuShowsGameInfoUserInfoAndHelpCenter() {
        // Marks every stored term as agreed before agree, then logs in as a guest, so the account
        // screen has a guest login to show.
        List<NXToyTerm> terms = NPAccount.terms(NPCommonPrefCtl.getInstance().getStore());
        for (NXToyTerm t : terms) {
            t.isAgree = 1;
        }
        account.agree(game, terms, game.listener);
        account.login(game, NPAccount.LOGIN_GUEST, game.listener);
        NXToyPlateActivity plate = openPlate();
        Screens.tap(plate, "Game info");
        // Each menu screen is opened from the plate, so the plate stays the caller for all four.
        NXToyGameInfoActivity info = Screens.open(plate);
        assertEquals("Marching Legions", ((TextView) info.findViewById(R.id.title)).getText().toString());

        Screens.tap(plate, "My account");
        NXToyUserInfoActivity user = Screens.open(plate);
        assertEquals("My account", ((TextView) user.findViewById(R.id.title)).getText().toString());
        assertEquals(user.getString(R.string.nplogin_login_text_msg_guest), ((TextView) user.findViewById(R.id.login_text)).getText().toString());

        Screens.tap(plate, "Push and SMS");
        NXToyPushNSMSActivity push = Screens.open(plate);
        push.findViewById(R.id.push_set_on_off).performClick();
        // The toggle's work is posted to the main looper; idling settles it before the preference
        // is read.
        Screens.idle();
        assertEquals(1, NPCommonPrefCtl.getInstance().getPushAgree());

        Screens.tap(plate, "Customer service");
        NXToyHelpCenterActivity help = Screens.open(plate);
        WebView helpView = help.findViewById(R.id.nphelpcenter_webview);
        assertTrue(shadowOf(helpView).getLastLoadedUrl().endsWith("/help"));
    }

    @Test
    public void helpCenterFileInputPicksAnImageForThePage() {
        account.showHelpCenter(game, new HashMap<String, Object>());
        NXToyHelpCenterActivity help = Screens.open(game);
        WebView view = help.findViewById(R.id.nphelpcenter_webview);
        // A one-element array lets the lambda store the picked URIs, since a lambda can only
        // capture effectively final locals.
        Uri[][] picked = new Uri[1][];
        // Returns true when the page's file request is taken, and starts a chooser intent for a
        // result.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> picked[0] = uris, null));

        Intent chooser = shadowOf(help).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/media/1");
        // Delivering RESULT_OK with one image as data must hand the page's callback exactly that
        // one URI.
        shadowOf(help).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }
}
