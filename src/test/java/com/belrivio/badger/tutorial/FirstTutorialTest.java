package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.time.GameClock;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * A new player's first-time tutorial, step by step: the offer to play it, the starter army it gives
 * while the game plays offline, its messages, and each thing it points at, tapped as a player would,
 * through the city's part: a house, a quest's reward, a farm, the fortress twice (free, then with an
 * item), troops trained and sped up, a hero recruited, and on to the world map's barbarians.
 */
public class FirstTutorialTest extends CityStart {

    static String npcText(Device device) {
        return Screen.textOf(((Group) find(device, "tutorialNpcView")).findActor("text"));
    }

    /** The actor the tutorial points at: lifted above its dimmed screen, on the stage itself. */
    static Actor pointedAt(Device device, String name) {
        for (Actor actor : device.stage().getRoot().getChildren()) {
            if (name.equals(actor.getName())) {
                return actor;
            }
        }
        return null;
    }

    /** Waits until the tutorial points at this actor, then taps it. */
    static void tapPointed(Device device, String name) {
        assertTrue("the tutorial does not point at " + name, device.waitUntil(() -> pointedAt(device, name) != null));
        device.tap(pointedAt(device, name));
        device.waitSeconds(0.3f);
    }

    /** Waits for the guide's message, then taps it away. */
    static void readMessage(Device device, String text) {
        assertTrue("no message " + text, device.waitUntil(() -> Screen.find(device.stage(), text) != null));
        tap(device, "touchArea");
    }

    /** Time passes on the device (the tutorial plays offline, so only the device's clock counts). */
    static void timePasses(Device device, int seconds) {
        GameClock.setServerTime(GameClock.getServerTime() + seconds * 1000L);
        GameClock.sync();
        device.waitSeconds(0.5f);
    }

    static int savedStage() {
        return GameContext.getPreferences().getContextPrefs().loadTutorialSaveStep();
    }

    @Test
    public void aNewPlayerIsOfferedTheTutorialAndPlaysItsCityPart() throws Exception {
        Device device = startInTutorial();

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
        // the first stage is saved with the player as it stands
        assertEquals(TutorialStage.ENTER_LOBBY_TUTORIAL.ordinal(), savedStage());

        // the house: its field, the house in the field's list, start; a minute later it is collected
        int silver = client.getInventory().getSilver();
        tapPointed(device, "building@62000");
        tapPointed(device, "building#2801");
        tapPointed(device, "startButton");
        assertEquals(TutorialStage.HOUSE_CONSTRUCT_START.ordinal(), savedStage());
        assertEquals(silver - 100, client.getInventory().getSilver());
        timePasses(device, 61);
        readMessage(device, "The house is ready. Tap it to collect.");
        tapPointed(device, "collectBuilding62000");
        assertEquals(2801, client.getCity().getBuilding(62000).getId());
        assertEquals(TutorialStage.HOUSE_CONSTRUCT_FINISH.ordinal(), savedStage());

        // the quest the house completed: the quest list, the quest, its reward
        readMessage(device, "Quests give rewards. Open the quest list and claim one.");
        tapPointed(device, "questButton");
        tapPointed(device, "selectable0");
        tapPointed(device, "reward");
        assertTrue(device.waitUntil(() -> savedStage() == TutorialStage.QUEST_REWARD.ordinal()));

        // the farm beside it
        readMessage(device, "Food keeps the army going. Build a farm.");
        tapPointed(device, "building@62001");
        tapPointed(device, "building#2901");
        tapPointed(device, "startButton");
        timePasses(device, 61);
        tapPointed(device, "collectBuilding62001");
        assertEquals(2901, client.getCity().getBuilding(62001).getId());
        assertEquals(TutorialStage.FARM_CONSTRUCT_FINISH.ordinal(), savedStage());

        // the fortress to level 2, its last minutes free
        readMessage(device, "The fortress is the heart of the city. Upgrade it.");
        tapPointed(device, "building@60000");
        tapPointed(device, "actionButtonCONSTRUCT");
        tapPointed(device, "startButton");
        readMessage(device, "Short jobs can be finished for free. Tap Complete.");
        tapPointed(device, "completeButton");
        tapPointed(device, "completeButton");
        assertEquals(2, client.getCity().getBuildingLevel(CityBuildingType.FORTRESS));
        // the stage is saved once the new level's gains have shown for a few seconds
        assertTrue(device.waitUntil(() -> savedStage() == TutorialStage.FORTRESS_CONSTRUCT_FINISH_1.ordinal()));

        // to level 3: the speed-up beer the new player owns, then the free rest
        readMessage(device, "Upgrade the fortress once more.");
        tapPointed(device, "building@60000");
        tapPointed(device, "actionButtonCONSTRUCT");
        tapPointed(device, "startButton");
        readMessage(device, "Use an item to finish the work at once.");
        tapPointed(device, "completeButton");
        tapPointed(device, "select");
        assertEquals(0, client.getInventory().getItemCount(1));
        tapPointed(device, "freeShortenButton");
        tapPointed(device, "collectBuilding60000");
        assertEquals(3, client.getCity().getBuildingLevel(CityBuildingType.FORTRESS));
        assertEquals(TutorialStage.FORTRESS_CONSTRUCT_FINISH_2.ordinal(), savedStage());

        // footmen trained in the barracks and sped up
        readMessage(device, "Train soldiers in the barracks.");
        tapPointed(device, "building@61011");
        tapPointed(device, "actionButtonTRAIN");
        tapPointed(device, "trioComponent#70001");
        tapPointed(device, "startButton");
        tapPointed(device, "completeButton");
        tapPointed(device, "shortenButton");
        int footmen = client.getArmy().getTroopCountForType(TroopType.FOOTMAN);
        tapPointed(device, "collectTrain");
        assertTrue(client.getArmy().getTroopCountForType(TroopType.FOOTMAN) > footmen);
        assertEquals(TutorialStage.TROOP_TRAIN_FINISH.ordinal(), savedStage());

        // a hero recruited with crystals in the hero hall: the tutorial's draw is the starter hero
        readMessage(device, "Heroes lead your troops.");
        readMessage(device, "Visit the hero workshop and recruit one.");
        tapPointed(device, "building@61002");
        tapPointed(device, "actionButtonGACHA");
        tapPointed(device, "openCrystalGacha");
        tapPointed(device, "singleGachaEye");
        tapPointed(device, "close");
        assertEquals(53025, client.getArmy().getHero(1).getMetaId());
        assertTrue(device.waitUntil(() -> savedStage() == TutorialStage.GET_HERO.ordinal()));

        // on to the world map, where the guide points at the barbarians' camp beside the city
        tapPointed(device, "toggleMain");
        readMessage(device, "This is the world map.");
        readMessage(device, "Barbarians camp near your city. Attack them.");
        assertTrue(device.waitUntil(() -> pointedAt(device, "tutorialFinger") != null));

        // all of it on the device alone: the server's player is still in the tutorial, its city as it began
        PlayerState onServer = server.accounts.values().iterator().next().players.values().iterator().next().state;
        assertTrue(onServer.getPreferences().isFirstTimeEnabled());
        assertEquals(1, onServer.getCity().getBuildingLevel(CityBuildingType.FORTRESS));
        assertEquals(null, onServer.getCity().getBuilding(62000));
    }
}
