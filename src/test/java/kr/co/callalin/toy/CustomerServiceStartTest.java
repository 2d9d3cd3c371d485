/*
 * Covers the customer service screen and the web boards in two ways: from a game started into the
 * city, tapping through the settings and the forum button, and by building
 * NXToyCustomerServiceActivity directly from an intent. view finds a view in an activity's window
 * by name or text, so the taps follow labels. The tests check the title, the parameters the game
 * hands over, the terms page, the notice, inquiry and forum board URLs, closing a board, a
 * portrait rotation followed by a pause, a term the service lacks, and a picture chosen through
 * the page's JavaScript bridge.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.NXToyTermViewActivity;
import kr.co.callalin.toy.android.ui.baseplate.NXToyCustomerServiceActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.android.ui.board.WebViewJavaScriptInterface;
import kr.co.callalin.toy.api.request.NXToyRequestType;

/** Customer service and the web boards, as the game opens them: the settings' inquiry button, the city's forum button. */
public class CustomerServiceStartTest extends CityStart {

    /**
     * The search starts at the decor view, so any view in the activity's window can match.
     */
    static View view(Activity activity, String nameOrText) {
        return Screen.find(activity.getWindow().getDecorView(), nameOrText);
    }

    @Test
    public void theSettingsInquiryOpensCustomerServiceWithItsTermsAndBoards() throws Exception {
        Device device = startInCity();
        tap(device, "portraitGroup");
        tap(device, "OPTION");
        // The inquiry is reached by way of the portrait group, then the OPTION screen.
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
        // Back from the term page returns to the same customer service instance.
        assertTrue(device.topActivity() == cs);

        device.tap(view(cs, "Notice"));
        NXToyWebActivity notice = (NXToyWebActivity) device.topActivity();
        // The board URL is the page server base followed by the board path.
        assertEquals(NXToyRequestType.getPageServerURL() + "/board/notice",
                shadowOf((WebView) notice.findViewById(R.id.npcommon_webview)).getLastLoadedUrl());
        // Closing the notice board leaves customer service on top for the next tap.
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
        // After closing the forum, no activity remains on top, so the device is back in the city.
        assertTrue(device.topActivity() == null);
    }

    @Test
    public void turnedToPortraitTheScreenStillHidesItsContentWhilePaused() {
        // A plain Activity is enough here: showCustomerService only starts the intent, which the
        // next line builds into a real activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NPAccount.getInstance(game).showCustomerService(game, new HashMap<String, Object>());
        ActivityController<NXToyCustomerServiceActivity> cs = Robolectric.buildActivity(NXToyCustomerServiceActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Configuration portrait = new Configuration(cs.get().getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The title must still be set after the change to portrait.
        cs.configurationChange(portrait);
        assertEquals("Marching Legions", ((TextView) cs.get().findViewById(R.id.serviceTitle)).getText().toString());

        cs.pause();
        // Pausing hides the main layout with INVISIBLE.
        assertEquals(View.INVISIBLE, cs.get().findViewById(R.id.customerservice_layout).getVisibility());
    }

    @Test
    public void aTermTheServiceDoesNotHoldLeavesTheScreenOpen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NPAccount.getInstance(game);
        // The service carries one sdk term item with meta 3, and the test expects that tapping it
        // opens nothing.
        Intent intent = new Intent(game, NXToyCustomerServiceActivity.class).putExtra("params", "{}").putExtra("customerService",
                "{\"title\":\"Marching Legions\",\"grbRating\":12,\"grbField\":[],\"items\":[{\"code\":\"term\",\"type\":\"sdk\",\"title\":\"Terms of service\",\"meta\":\"3\"}]}");
        NXToyCustomerServiceActivity cs = Robolectric.buildActivity(NXToyCustomerServiceActivity.class, intent).setup().get();

        view(cs, "Terms of service").performClick();
        // Idling lets posted work run before checking that no activity was started.
        Screens.idle();
        assertNull(shadowOf(cs).getNextStartedActivity());
    }

    @Test
    public void anImagePickedForTheForumIsAddedToThePageWithItsName() throws Exception {
        Device device = startInCity();
        tap(device, "forumButton");
        NXToyWebActivity forum = (NXToyWebActivity) device.topActivity();
        WebView page = forum.findViewById(R.id.npcommon_webview);
        // the board's page asks for a picture through its bridge; the gallery hands back Tom's photo
        ((WebViewJavaScriptInterface) shadowOf(page).getJavascriptInterface("Android")).open("photo");
        ShadowActivity.IntentForResult pick = shadowOf(forum).getNextStartedActivityForResult();
        // The file name contains an apostrophe, so the escaping of the name into the page gets
        // tested.
        File photo = new File(Files.createTempDirectory("gallery").toFile(), "Tom's photo.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // RESULT_OK with the file's URI answers the pick request.
        shadowOf(forum).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The page is updated by loading a javascript: URL, which the test waits for.
        assertTrue(device.waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:")));
        // The apostrophe arrives as &#39;, so it cannot close the single-quoted value attribute
        // early.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("value='Tom&#39;s photo.png'"));
    }
}
