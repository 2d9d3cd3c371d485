package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.NXToyTermViewActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyCustomerServiceActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyGameInfoActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyHelpCenterActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyPlateActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyTermsListActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyUserInfoActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.api.request.NXToyRequestType;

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
    public void plateMenuOpensTermsListAndATermsText() {
        NXToyPlateActivity plate = openPlate();
        assertEquals("Setting", ((TextView) plate.findViewById(R.id.title)).getText().toString());

        Screens.tap(plate, "Terms");
        NXToyTermsListActivity list = Screens.open(plate);
        Screens.tap(list, "Privacy policy");
        NXToyWebActivity web = Screens.open(list);
        WebView view = web.findViewById(R.id.npcommon_webview);
        assertEquals(NXToyRequestType.getPageServerURL() + "/term/text/2", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void plateMenuShowsGameInfoUserInfoAndHelpCenter() {
        NXToyPlateActivity plate = openPlate();
        Screens.tap(plate, "Game info");
        NXToyGameInfoActivity info = Screens.open(plate);
        assertEquals("Marching Legions", ((TextView) info.findViewById(R.id.title)).getText().toString());

        Screens.tap(plate, "My account");
        NXToyUserInfoActivity user = Screens.open(plate);
        assertEquals("My account", ((TextView) user.findViewById(R.id.title)).getText().toString());

        Screens.tap(plate, "Customer service");
        NXToyHelpCenterActivity help = Screens.open(plate);
        WebView helpView = help.findViewById(R.id.nphelpcenter_webview);
        assertTrue(shadowOf(helpView).getLastLoadedUrl().endsWith("/help"));
    }

    @Test
    public void customerServiceListsTheServiceAndItsBoards() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("server", "Legion 1");
        account.showCustomerService(game, params);
        NXToyCustomerServiceActivity cs = Screens.open(game);
        assertEquals("Marching Legions", ((TextView) cs.findViewById(R.id.serviceTitle)).getText().toString());

        Screens.tap(cs, "Terms of service");
        NXToyTermViewActivity term = Screens.open(cs);
        assertEquals("You agree to play fair.", ((TextView) term.findViewById(R.id.nptermview_content)).getText().toString());

        Screens.tap(cs, "Notice");
        NXToyWebActivity notice = Screens.open(cs);
        WebView board = notice.findViewById(R.id.npcommon_webview);
        assertEquals(NXToyRequestType.getPageServerURL() + "/board/notice", shadowOf(board).getLastLoadedUrl());

        Screens.tap(cs, "Inquiry");
        NXToyWebActivity inquiry = Screens.open(cs);
        assertEquals(NXToyRequestType.getPageServerURL() + "/cs",
                shadowOf((WebView) inquiry.findViewById(R.id.npcommon_webview)).getLastLoadedUrl());
    }
}
