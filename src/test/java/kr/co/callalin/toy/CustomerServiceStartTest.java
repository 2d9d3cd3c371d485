package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.startup.CityStart;
import com.callalin.marchinglegions.R;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

import kr.co.callalin.toy.android.ui.auth.NXToyTermViewActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyCustomerServiceActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.api.request.NXToyRequestType;

/** Customer service and the web boards, as the game opens them: the settings' inquiry button, the city's forum button. */
public class CustomerServiceStartTest extends CityStart {

    static View view(Activity activity, String nameOrText) {
        return Screen.find(activity.getWindow().getDecorView(), nameOrText);
    }

    @Test
    public void theSettingsInquiryOpensCustomerServiceWithItsTermsAndBoards() throws Exception {
        Device device = startInCity();
        tap(device, "portraitGroup");
        tap(device, "OPTION");
        tap(device, "inquire");

        assertTrue(device.topActivity() instanceof NXToyCustomerServiceActivity);
        NXToyCustomerServiceActivity cs = (NXToyCustomerServiceActivity) device.topActivity();
        assertEquals("Marching Legions", ((TextView) cs.findViewById(R.id.serviceTitle)).getText().toString());
        // the game hands over the player's server and name
        org.json.JSONObject params = new org.json.JSONObject(cs.getIntent().getStringExtra("params"));
        assertEquals(GameContext.getSession().getPlayer().getGame().getPlayerName(), params.getString("name"));

        device.tap(view(cs, "Terms of service"));
        NXToyTermViewActivity term = (NXToyTermViewActivity) device.topActivity();
        assertEquals("You agree to play fair.", ((TextView) term.findViewById(R.id.nptermview_content)).getText().toString());
        device.back();
        assertTrue(device.topActivity() == cs);

        device.tap(view(cs, "Notice"));
        NXToyWebActivity notice = (NXToyWebActivity) device.topActivity();
        assertEquals(NXToyRequestType.getPageServerURL() + "/board/notice",
                shadowOf((WebView) notice.findViewById(R.id.npcommon_webview)).getLastLoadedUrl());
        device.tap(view(notice, "btnClose"));

        device.tap(view(cs, "Inquiry"));
        NXToyWebActivity inquiry = (NXToyWebActivity) device.topActivity();
        assertEquals(NXToyRequestType.getPageServerURL() + "/cs",
                shadowOf((WebView) inquiry.findViewById(R.id.npcommon_webview)).getLastLoadedUrl());
    }

    @Test
    public void theCitysForumButtonOpensTheForumBoard() throws Exception {
        Device device = startInCity();
        tap(device, "forumButton");

        assertTrue(device.topActivity() instanceof NXToyWebActivity);
        NXToyWebActivity forum = (NXToyWebActivity) device.topActivity();
        assertEquals(NXToyRequestType.getPageServerURL() + "/board/forum/92",
                shadowOf((WebView) forum.findViewById(R.id.npcommon_webview)).getLastLoadedUrl());
        // closing the board goes back to the city
        device.tap(view(forum, "btnClose"));
        assertTrue(device.topActivity() == null);
    }
}
