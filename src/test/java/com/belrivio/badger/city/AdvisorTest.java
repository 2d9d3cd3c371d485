/*
 * Sets up the new player with building 2902 on field 62000 and hero 1, then assigns that hero as
 * the field's advisor through the farm's advisor action and removes him again. Each change is
 * awaited on the server state first, then checked on both the server's and the client's copies.
 */
package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.modifier.Hero;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** Assigns a resource hero as the (slow, level 2) farm's advisor from the farm's actions, then takes him off again. */
public class AdvisorTest extends CityPlay {
    static final int FARM_FIELD = 62000;
    static final int HERO = 1;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        player.state.getCity().putBuilding(FARM_FIELD, Building.fromId(2902));
        player.state.getArmy().addHero(new Hero(HERO, 53004));
    }

    @Test
    public void advisorIsAssignedToTheFarmAndTakenOff() throws Exception {
        Device device = startInCityQuietly();
        openAdvisor(device);
        tap(device, "HeroPortraitView#" + HERO);
        tap(device, "confirmButton");
        device.waitSeconds(1);
        // The fixed one-second pause comes before the poll; the server's flag decides when the
        // client checks may run.
        assertTrue(device.waitUntil(() -> serverState().getArmy().getHero(HERO).isAdvisor()));

        assertEquals(HERO, serverState().getCity().getResourceBuilding(FARM_FIELD).getAdvisorId());
        assertTrue(serverState().getArmy().getHero(HERO).isAdvisor());
        // The client's copy is checked right after the server's, without a wait of its own.
        assertEquals(HERO, clientState().getCity().getResourceBuilding(FARM_FIELD).getAdvisorId());
        assertTrue(clientState().getArmy().getHero(HERO).isAdvisor());

        openAdvisor(device);
        tap(device, "cancelButton");
        device.waitSeconds(1);
        // Removal is read from the building's isAdvisorActive, while assignment was read from the
        // hero's isAdvisor.
        assertTrue(device.waitUntil(() -> !serverState().getCity().getResourceBuilding(FARM_FIELD).isAdvisorActive()));

        assertFalse(serverState().getCity().getResourceBuilding(FARM_FIELD).isAdvisorActive());
        assertFalse(serverState().getArmy().getHero(HERO).isAdvisor());
        assertFalse(clientState().getCity().getResourceBuilding(FARM_FIELD).isAdvisorActive());
    }

    /** Taps the farm (a first tap may collect what it made) until its actions show, then its advisor action. */
    private static void openAdvisor(Device device) {
        // At most five taps, stopping as soon as the advisor action is on screen.
        for (int i = 0; i < 5 && Screen.find(device.stage(), "actionButtonADVISOR") == null; i++) {
            tapOnMap(device, find(device, "building@" + FARM_FIELD));
        }
        tap(device, "actionButtonADVISOR");
    }
}
