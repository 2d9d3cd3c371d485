/*
 * Builds two banners, passes them as JSON in the extra the full-banner activity reads, and steps
 * through them. The first banner shows its Go row, and its toggle stores today's date as the
 * not-show date for banner 1. The first close moves on to the second banner, whose Go row is
 * hidden, and the second close finishes the activity.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callalin.marchinglegions.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.util.NXDateUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.banner.NXBannerManager;
import kr.co.callalin.toy.android.ui.banner.NXToyFullBannerActivity;
import kr.co.callalin.toy.api.result.NXToyBannerListResult;
import kr.co.callalin.toy.api.result.model.NXToyBanner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    NPAccount account = NPAccount.getInstance(game);
    final List<String> events = new ArrayList<>();

    @Test
    public void fullBannerStepsThroughBannersAndRemembersDontShowToday() {
        NXToyBannerListResult.ResultSet set = new NXToyBannerListResult.ResultSet();
        // Banner 1 gets button text "Go" and banner 2 an empty text, so the Go row's visibility
        // differs between the two banners.
        for (int sn = 1; sn <= 2; sn++) {
            NXToyBanner b = new NXToyBanner();
            b.sn = sn;
            b.imgURL = "http://localhost/banner" + sn + ".png";
            b.buttonText = sn == 1 ? "Go" : "";
            b.landURL = "http://localhost/event" + sn;
            set.bannerList.add(b);
        }
        Intent intent = new Intent(game, NXToyFullBannerActivity.class);
        // Gson writes the ResultSet to the string extra named NPGetBannerListResultSet.
        intent.putExtra("NPGetBannerListResultSet", new Gson().toJson(set));
        game.startActivity(intent);
        NXToyFullBannerActivity full = Screens.open(game);
        assertEquals(View.VISIBLE, full.findViewById(R.id.npbanner_go_ll).getVisibility());

        full.findViewById(R.id.npbanner_toggle_ll).performClick();
        // The stored date uses the yyyyMMdd format, so the check holds for the current day only.
        assertEquals(NXDateUtil.getCurrentTimeFormat("yyyyMMdd"), NXBannerManager.getInstance(game).getNotShowDateForBanner(1));

        full.findViewById(R.id.npbanner_close_iv).performClick();
        // The second banner has no button text, so its Go row is INVISIBLE and its toggle status
        // row is GONE.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.npbanner_go_ll).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.npbanner_toggle_status_ll).getVisibility());
        // A close on the last banner finishes the activity instead of moving on.
        full.findViewById(R.id.npbanner_close_iv).performClick();
        assertTrue(full.isFinishing());
    }
}
