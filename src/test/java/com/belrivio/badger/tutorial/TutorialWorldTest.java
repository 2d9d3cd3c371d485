package com.belrivio.badger.tutorial;

import static com.belrivio.badger.tutorial.FirstTutorialTest.pointedAt;
import static com.belrivio.badger.tutorial.FirstTutorialTest.readMessage;
import static com.belrivio.badger.tutorial.FirstTutorialTest.tapPointed;
import static com.belrivio.badger.tutorial.FirstTutorialTest.timePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * The tutorial's world part, on a device that saved the tutorial after its city part (the hero
 * recruited): the barbarians' camp beside the city attacked, a plantation gathered from and looked
 * at, the legion withdrawn, and the end: the server ends the first-time experience and the game
 * reloads into the city, online.
 */
public class TutorialWorldTest extends CityStart {

    static March march() {
        return GameContext.getSession().getPlayer().getMarches().getAllMarches().iterator().next();
    }

    @Test
    public void theWorldPartEndsTheTutorialAndReloadsIntoTheGame() throws Exception {
        Device device = startInTutorial();
        tap(device, "approveButton");
        // the device's save when the city part ends (the stage the hero hall's step saves), then a restart
        GameContext.getPreferences().getContextPrefs().saveFteUser(GameContext.getSession().getPlayer(), TutorialStage.GET_HERO);
        Device.endProcess();
        Device d = Device.start();
        assertTrue("the city did not open again", enterCity(d));
        PlayerState client = GameContext.getSession().getPlayer();
        int city = client.getCity().getTileId();
        assertEquals(Tile.packCoords(30, 15), city);

        // the camp two rows above the city: its actions, a legion of the hero and its troops
        tapPointed(d, "toggleMain");
        readMessage(d, "This is the world map.");
        readMessage(d, "Barbarians camp near your city. Attack them.");
        assertEquals(TileType.BARBARIAN_CAMP, GameContext.getWorld().getTile(29, 13).getType());
        tapPointed(d, "tutorialFinger");
        tapPointed(d, "actionButtonATTACK");
        readMessage(d, "Form a legion with your hero and troops.");
        int footmen = client.getArmy().getTroopCountForType(TroopType.FOOTMAN);
        tapPointed(d, "makeButton");
        tapPointed(d, "HeroPortraitView#1");
        tapPointed(d, "nextButton");
        tapPointed(d, "nextButton1");
        tapPointed(d, "nextButton2");
        readMessage(d, "Your legion is marching.");
        assertEquals(Tile.packCoords(29, 13), march().getDestination());
        // the muster field's one troop a hero went with it
        assertEquals(footmen - 1, client.getArmy().getTroopCountForType(TroopType.FOOTMAN));

        // it arrives: the camp is beaten, the legion stands where it was
        timePasses(d, 600);
        readMessage(d, "Resources lie in the fields around you.");
        readMessage(d, "Send a legion to gather from a plantation.");
        assertEquals(TileType.SITE, GameContext.getWorld().getTile(29, 13).getType());
        assertTrue(march().isStationary());

        // from there to the plantation on the city's other side, and its information
        tapPointed(d, "marchGroupButton");
        tapPointed(d, "tutorialFinger");
        tapPointed(d, "actionButtonMINING");
        assertTrue(d.waitUntil(() -> GameContext.getWorld().getTile(31, 13).getPlantationState().hasStationedMarch()));
        tapPointed(d, "tutorialFinger");
        assertTrue(d.waitUntil(() -> pointedAt(d, "actionButtonINFO") != null));
        d.tap(pointedAt(d, "actionButtonINFO"));
        assertTrue(d.waitUntil(() -> Screen.find(d.stage(), "resourceTileInfoDialog") != null));

        // gathered: the legion is withdrawn home
        readMessage(d, "The gathering is done. Bring the legion home.");
        // the plantation is spent, the legion stands on it
        assertEquals(TileType.SITE, GameContext.getWorld().getTile(31, 13).getType());
        assertEquals(Tile.packCoords(31, 13), march().getDestination());
        tapPointed(d, "tutorialFinger");
        tapPointed(d, "actionButtonLEGION_INFO");
        tapPointed(d, "withdraw");
        assertEquals(city, march().getDestination());
        timePasses(d, 600);
        readMessage(d, "Well done. Return to your city.");
        tapPointed(d, "toggleMain");
        readMessage(d, "Follow the quests to grow stronger.");
        tapPointed(d, "questHudView");

        // the end: the server's player leaves first-time mode, and the game reloads into its city online
        PlayerState onServer = server.accounts.values().iterator().next().players.values().iterator().next().state;
        assertTrue(d.waitUntil(() -> !onServer.getPreferences().isFirstTimeEnabled()));
        assertTrue("the city did not open after the tutorial", enterCity(d));
        PlayerState reloaded = GameContext.getSession().getPlayer();
        assertNotEquals(client, reloaded);
        assertFalse(reloaded.getPreferences().isFirstTimeEnabled());
        assertFalse(GameContext.getServerApi().isDisabled());
        assertEquals(onServer.getCity().getTileId(), reloaded.getCity().getTileId());
        assertNull(Screen.find(d.stage(), "tutorialNpcView"));
    }
}
