package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.callalin.marchinglegions.R;

import host.device.Device;

import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;

import org.junit.Test;

/** The "i" of the fortress's info page opens the fortress's help page in the sign-in SDK's web screen. */
public class BuildingHelpTest extends CityPlay {

    @Test
    public void infoButtonOpensTheBuildingsHelpPage() throws Exception {
        Device device = startInCityQuietly();
        tapOnMap(device, find(device, "building@60000"));
        tap(device, "actionButtonGENERAL_INFO");
        tap(device, "infoButton");
        assertTrue(device.waitUntil(() -> device.topActivity() instanceof NXToyWebActivity));
        WebView page = device.topActivity().findViewById(R.id.npcommon_webview);
        assertEquals("http://localhost:18080/help/fortress", page.getUrl());
    }
}
