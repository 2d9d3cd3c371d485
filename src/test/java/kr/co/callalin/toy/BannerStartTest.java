/*
 * Starts the game on a device, plays until the loading screen's stage exists, and presses Back to
 * get the ending banner. The banner's own button must start an activity for its landing URL while
 * the game keeps running, and its end button must finish the banner and close the game.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.belrivio.badger.startup.CityStart;
import com.callalin.marchinglegions.R;

import host.device.Device;

import org.junit.Test;

import kr.co.callalin.toy.android.ui.banner.NXToyEndingBannerActivity;

/** The ending banner, as the game opens it: back on the loading screen. */
public class BannerStartTest extends CityStart {

    @Test
    public void backOnTheLoadingScreenShowsTheEndingBannerWhoseEndButtonQuitsTheGame() {
        Device device = Device.start();
        playUntil(device, () -> device.stage() != null);
        device.back();
        assertTrue(device.topActivity() instanceof NXToyEndingBannerActivity);
        NXToyEndingBannerActivity banner = (NXToyEndingBannerActivity) device.topActivity();

        // the banner's own button opens its page and leaves the game running
        Button custom = banner.findViewById(R.id.npendingbanner_custom_btn);
        assertEquals(banner.getString(R.string.npendingbanner_btn_text), custom.getText().toString());
        device.tap(custom);
        // The intent the custom button started; its data string is compared with the landing URL
        // resource.
        Intent page = shadowOf(banner).getNextStartedActivity();
        assertEquals(banner.getString(R.string.npendingbanner_btn_landurl), page.getDataString());
        assertTrue(!device.isClosed());

        device.tap(banner.findViewById(R.id.npendingbanner_endgame_btn));
        // A short wait lets the quit run through before the checks.
        device.waitSeconds(0.2f);
        assertTrue(banner.isFinishing());
        assertTrue("the game did not quit", device.isClosed());
    }
}
