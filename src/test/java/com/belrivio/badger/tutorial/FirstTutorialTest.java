package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/**
 * A new player's first-time tutorial, step by step: the offer to play it, the starter army it gives
 * while the game plays offline, its first messages, and the house's field it then points at.
 */
public class FirstTutorialTest extends CityStart {

    static String npcText(Device device) {
        return Screen.textOf(((Group) find(device, "tutorialNpcView")).findActor("text"));
    }

    @Test
    public void aNewPlayerIsOfferedTheTutorialAndLedToTheFirstHouse() throws Exception {
        server = new GameServerStandIn();
        server.firstTimeExperience = true;
        server.start();
        Device device = Device.start();
        assertTrue("the city did not open", enterCity(device));

        find(device, "tutorialFirstSkipView");
        PlayerState client = GameContext.getSession().getPlayer();
        // the tutorial plays on the device: the server's answers wait until it is over
        assertTrue(GameContext.getServerApi().isDisabled());
        assertTrue(client.getPreferences().isFirstTimeEnabled());
        assertNotNull("the starter hero", client.getArmy().getHero(1));
        assertEquals(50, client.getArmy().getTroopCountForType(TroopType.FOOTMAN));

        tap(device, "approveButton");
        assertEquals("Welcome, Commander! This city is yours to build.", npcText(device));
        tap(device, "touchArea");
        assertEquals("Let us start with a house for your people.", npcText(device));
        tap(device, "touchArea");

        // the first stage is saved with the player as it stands, and the guide points at the house's field
        assertEquals(TutorialStage.ENTER_LOBBY_TUTORIAL.ordinal(), GameContext.getPreferences().getContextPrefs().loadTutorialSaveStep());
        Actor field = find(device, "building@62000");
        assertTrue(field.getStage() != null);
        assertTrue(server.accounts.values().iterator().next().players.values().iterator().next().state.getPreferences().isFirstTimeEnabled());
    }
}
