package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * A player who leaves in the middle of the tutorial: the next start takes the player the device
 * saved at the last stage (the tutorial plays offline), and the tutorial goes on from there.
 */
public class TutorialResumeTest extends CityStart {

    @Test
    public void theTutorialGoesOnFromTheSavedStageAfterARestart() throws Exception {
        Device device = startInTutorial();
        tap(device, "approveButton");
        tap(device, "touchArea");
        tap(device, "touchArea");
        FirstTutorialTest.tapPointed(device, "building@62000");
        FirstTutorialTest.tapPointed(device, "building#2801");
        FirstTutorialTest.tapPointed(device, "startButton");
        assertEquals(TutorialStage.HOUSE_CONSTRUCT_START.ordinal(), FirstTutorialTest.savedStage());

        Device.endProcess();
        Device again = Device.start();
        assertTrue("the city did not open again", enterCity(again));
        PlayerState client = GameContext.getSession().getPlayer();
        // the saved player: its house under construction, nothing of it on the server
        assertEquals(62000, client.getCity().getConstruction().buildingId);
        assertTrue(again.waitUntil(() -> GameContext.getServerApi().isDisabled()));
        assertNull(server.accounts.values().iterator().next().players.values().iterator().next().state.getCity().getConstruction().getField());

        // no offer again: a minute on, the tutorial has the house collected
        FirstTutorialTest.timePasses(again, 61);
        FirstTutorialTest.readMessage(again, "The house is ready. Tap it to collect.");
        assertNull(Screen.find(again.stage(), "tutorialFirstSkipView"));
        FirstTutorialTest.tapPointed(again, "collectBuilding62000");
        assertEquals(2801, client.getCity().getBuilding(62000).getId());
        assertEquals(TutorialStage.HOUSE_CONSTRUCT_FINISH.ordinal(), FirstTutorialTest.savedStage());
    }
}
