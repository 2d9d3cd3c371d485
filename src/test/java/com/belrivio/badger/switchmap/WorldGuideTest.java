/*
 * Closes the world guide when the world map first opens, then ends the process, starts the game
 * again and checks that the guide does not come back.
 */
package com.belrivio.badger.switchmap;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** The world guide, once closed, stays closed when the game starts again. */
public class WorldGuideTest extends CityStart {

    @Test
    public void aClosedGuideStaysClosedAfterARestart() throws Exception {
        Device device = startInCity();
        closeStartPopups(device);
        tap(device, "toggleMain");
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "worldGuideViewController") != null));
        tap(device, "close");
        tap(device, "confirm");

        Device.endProcess();
        Device d = Device.start();
        assertTrue(enterCity(d));
        closeStartPopups(d);
        tap(d, "toggleMain");
        assertTrue(d.waitUntil(() -> Screen.find(d.stage(), "worldMapView") != null));
        // The two seconds give a guide that opens late time to show before its absence is
        // asserted.
        d.waitSeconds(2);
        assertNull(Screen.find(d.stage(), "worldGuideViewController"));
    }
}
