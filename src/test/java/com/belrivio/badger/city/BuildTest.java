package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.player.BuildingConstruction;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** Builds a house on a free resource field of the city: field, building list, construction screen, start. */
public class BuildTest extends CityPlay {

    @Test
    public void houseOnAFreeFieldIsBuiltWithTheCostTakenOnBothSides() throws Exception {
        Device device = startInCityQuietly();
        int silver = serverState().getInventory().getSilver();
        int food = serverState().getInventory().getFood();
        Building house = Building.fromId(2801);

        // the first tap opens the field, the second lists what can be built there
        tapOnMap(device, Screen.find(device.stage(), "building@62000"));
        tapOnMap(device, Screen.find(device.stage(), "building@62000"));
        tap(device, "building#2801");
        tap(device, "startButton");
        // back on the list of the field's buildings, which the player closes
        tap(device, "close");
        assertTrue(device.waitUntil(() -> serverState().getCity().getConstruction().isInProgress()));
        BuildingConstruction onServer = serverState().getCity().getConstruction();
        assertTrue(onServer.isInProgress());
        assertEquals(62000, onServer.buildingId);
        assertEquals(house.getId(), onServer.getField().getId());
        assertEquals(silver - house.getCost().silver, serverState().getInventory().getSilver());
        assertEquals(food - house.getCost().food, serverState().getInventory().getFood());
        assertEquals(62000, clientState().getCity().getConstruction().buildingId);
        assertEquals(serverState().getInventory().getFood(), clientState().getInventory().getFood());

        // the queue bar counts the construction down; its last minutes are free to skip, then it completes
        String remain = Screen.textOf(Screen.find(device.stage(), "remainText"));
        device.waitSeconds(1.5f);
        assertTrue(Screen.textOf(Screen.find(device.stage(), "remainText")).compareTo(remain) < 0);
        tap(device, "Free");
        device.waitSeconds(1);
        tap(device, "Complete");
        device.waitSeconds(1);
        assertTrue(device.waitUntil(() -> serverState().getCity().getBuilding(62000) != null));
        assertEquals(house.getId(), serverState().getCity().getBuilding(62000).getId());
        assertEquals(house.getId(), clientState().getCity().getBuilding(62000).getId());
    }
}
