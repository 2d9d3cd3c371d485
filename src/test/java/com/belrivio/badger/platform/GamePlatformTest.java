package com.belrivio.badger.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** Google Play Games from the settings: signed in at start, disconnect and connect again. */
public class GamePlatformTest extends CityStart {

    static void tap(Device device, Actor actor) {
        device.tap(actor);
        device.waitSeconds(0.5f);
    }

    @Test
    public void signedInAtStartThenSignsOutAndInAgain() throws Exception {
        Device device = startInCity();
        // the game signs in to Play Games at start (the device has Play services)
        assertTrue(Services.platform.isSignedIn());

        tap(device, find(device, "portraitGroup"));
        tap(device, find(device, "OPTION"));
        assertEquals("Google Play Games connected", Screen.textOf(find(device, "loginDesc")));

        tap(device, find(device, "logoutGamePlatformButton"));
        assertFalse(Services.platform.isSignedIn());
        assertEquals("Google Play Games not connected", Screen.textOf(find(device, "loginDesc")));

        tap(device, find(device, "loginGamePlatformButton"));
        assertTrue(Services.platform.isSignedIn());
        assertEquals("Google Play Games connected", Screen.textOf(find(device, "loginDesc")));
    }
}
