package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** Refusing the tutorial: the server ends the first-time experience and the game reloads into the city, online. */
public class TutorialSkipTest extends CityStart {

    @Test
    public void refusingTheTutorialEndsItOnTheServerAndReloads() throws Exception {
        Device device = startInTutorial();
        // Read once here, then polled below for the server-side flag.
        GameServerStandIn.Player player = server.accounts.values().iterator().next().players.values().iterator().next();

        FirstTutorialTest.tap(device, "cancelButton");
        // asked again: "no" keeps the refusal
        FirstTutorialTest.tap(device, "dismiss");
        // Waits on the server copy of the flag, then one more second before the client is checked.
        device.waitUntil(() -> !player.state.getPreferences().isFirstTimeEnabled());
        device.waitSeconds(1);

        assertFalse(player.state.getPreferences().isFirstTimeEnabled());
        assertTrue("the city did not open again", enterCity(device));
        device.waitSeconds(1);
        assertFalse(GameContext.getSession().getPlayer().getPreferences().isFirstTimeEnabled());
        // Unlike during the tutorial, the server API is enabled again after the reload.
        assertFalse(GameContext.getServerApi().isDisabled());
        assertNull(Screen.find(device.stage(), "tutorialFirstSkipView"));
    }
}
