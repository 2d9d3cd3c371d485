package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.model.Building;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** Upgrades the fortress from its action menu, watches the queue bar count down, then cancels from the fortress's info;
 * a Finish now that brings a level-up offers the next level; a house's upgrade without the fortress it needs shows its requirements. */
public class UpgradeTest extends CityPlay {

    @Test
    public void fortressUpgradeCountsDownAndItsCancelGivesTheCostBack() throws Exception {
        Device device = startInCityQuietly();
        int food = serverState().getInventory().getResource(com.belrivio.badger.common.ResourceType.FOOD);
        Building next = Building.fromId(1002);

        assertTrue(upgradeFortress(device));
        assertEquals(next.getId(), serverState().getCity().getConstruction().getField().getId());
        assertEquals(food - next.getCost().food, serverState().getInventory().getResource(com.belrivio.badger.common.ResourceType.FOOD));

        String remain = Screen.textOf(find(device, "remainText"));
        device.waitSeconds(1.5f);
        assertTrue(Screen.textOf(Screen.find(device.stage(), "remainText")).compareTo(remain) < 0);

        tapOnMap(device, find(device, "building@60000"));
        tap(device, "actionButtonGENERAL_INFO");
        tap(device, "cancelBuilding");
        tap(device, "confirm");
        device.waitSeconds(1);
        assertTrue(device.waitUntil(() -> !serverState().getCity().getConstruction().isInProgress()));
        assertFalse(serverState().getCity().getConstruction().isInProgress());
        assertFalse(clientState().getCity().getConstruction().isInProgress());
        assertEquals(1001, serverState().getCity().getBuilding(60000).getId());
        assertEquals(serverState().getInventory().getResource(com.belrivio.badger.common.ResourceType.FOOD),
                clientState().getInventory().getResource(com.belrivio.badger.common.ResourceType.FOOD));
        assertTrue(serverState().getInventory().getResource(com.belrivio.badger.common.ResourceType.FOOD) > food - next.getCost().food);
    }

    /** A Finish now that brings a level-up leaves the page open: it offers the fortress's next level, and its Finish now builds that. */
    @Test
    public void aFinishNowWithALevelUpOffersTheNextLevel() throws Exception {
        exp = 95;
        Device device = startInCityQuietly();
        tapOnMap(device, find(device, "building@60000"));
        tap(device, "actionButtonCONSTRUCT");
        tap(device, "instantButton");
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> serverState().getCity().getBuilding(60000).getId() == 1002));
        device.waitSeconds(1.5f);
        tap(device, "levelText");
        assertEquals("Level 3", Screen.textOf(find(device, "buildingLevelToConstruct")));
        tap(device, "instantButton");
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> serverState().getCity().getBuilding(60000).getId() == 1003));
    }

    /** At the fortress's highest level a Finish now that brings a level-up closes the page: no level is left to offer. */
    @Test
    public void aFinishNowWithALevelUpToTheHighestLevelClosesThePage() throws Exception {
        exp = 55;
        fortress = Building.fromId(1004);
        Device device = startInCityQuietly();
        tapOnMap(device, find(device, "building@60000"));
        tap(device, "actionButtonCONSTRUCT");
        tap(device, "instantButton");
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> serverState().getCity().getBuilding(60000).getId() == 1005));
        device.waitSeconds(1.5f);
        tap(device, "levelText");
        assertNull(Screen.find(device.stage(), "buildingLevelToConstruct"));
    }

    private int exp;
    private Building fortress;

    @Override
    protected void setUpNewPlayer(host.server.GameServerStandIn.Player player) {
        player.state.getGame().addExp(exp);
        if (fortress != null) {
            player.state.getCity().putBuilding(60000, fortress);
        }
    }

    @Test
    public void houseUpgradeWithoutItsFortressListsTheRequirements() throws Exception {
        Device device = startInCityQuietly();
        tapOnMap(device, Screen.find(device.stage(), "resourceGroup@62000"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "resourceGroup@62000") == null));
        for (int i = 0; i < 3 && Screen.find(device.stage(), "actionButtonCONSTRUCT") == null; i++) {
            tapOnMap(device, find(device, "building@62004"));
        }
        tap(device, "actionButtonCONSTRUCT");
        tap(device, "startButton");

        // the level 2 house needs the level 2 fortress: the start shows the requirements, that one unmet
        Actor fortress = Screen.findIn(find(device, "conditionCheckPopupViewController"), Building.fromId(1002).getName());
        assertNotNull(fortress);
        assertTrue(fortress.getParent().findActor("unsatisfiedIcon").isVisible());
        assertFalse(serverState().getCity().getConstruction().isInProgress());
    }
}
