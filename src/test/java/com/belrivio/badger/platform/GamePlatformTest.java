package com.belrivio.badger.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;

import org.junit.Test;

/** Google Play Games from the settings: signed in at start, its achievements and leaderboards, disconnect and connect again. */
public class GamePlatformTest extends CityStart {

    static void tap(Device device, Actor actor) {
        device.tap(actor);
        device.waitSeconds(0.5f);
    }

    /** The settings' platform buttons: the sign-in's own, then achievements, leaderboards, recording. */
    static Actor platformButton(Device device, int index) {
        return ((Group) find(device, "loginRepresentationContainer")).getChildren().get(index);
    }

    @Test
    public void achievementsLeaderboardsAndSigningOutAndInAgain() throws Exception {
        Device device = startInCity();
        SharedPreferences playGames = NPCommonPrefCtl.getInstance().getStore();
        // the game signs in to Play Games at start (the device has Play services)
        assertTrue(Services.platform.isSignedIn());

        tap(device, find(device, "portraitGroup"));
        tap(device, find(device, "OPTION"));
        assertEquals("Google Play Games connected", Screen.textOf(find(device, "loginDesc")));
        tap(device, platformButton(device, 1));
        tap(device, platformButton(device, 2));
        assertEquals(1, playGames.getInt("gpgs.shown.achievements", 0));
        assertEquals(1, playGames.getInt("gpgs.shown.leaderboards", 0));

        tap(device, find(device, "logoutGamePlatformButton"));
        assertFalse(Services.platform.isSignedIn());
        assertEquals("Google Play Games not connected", Screen.textOf(find(device, "loginDesc")));

        tap(device, find(device, "loginGamePlatformButton"));
        assertTrue(Services.platform.isSignedIn());
        assertEquals("Google Play Games connected", Screen.textOf(find(device, "loginDesc")));
    }
}
