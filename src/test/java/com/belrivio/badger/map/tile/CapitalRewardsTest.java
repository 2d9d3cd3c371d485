package com.belrivio.badger.map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** The capital's rank rewards, from its detail: each rank's rewards as the server gives them for the capital's level. */
public class CapitalRewardsTest extends CityStart {

    @Test
    public void listsEachRanksRewards() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 150, 200, 450, 200);
        WorldPlay.drag(device, 320, 250, 320, 80);

        MapSector region = GameContext.getWorld().getMap().getRegionById(1);
        WorldPlay.tapTile(device, region.getX(), region.getY());
        WorldPlay.tap(device, "actionButtonINFO");
        WorldPlay.tap(device, "rewards");

        assertNotNull("the rewards did not open", find(device, "Rank 1"));
        // the first rank's three peace shields, times the level 7 capital
        assertEquals(7, region.getCount());
        assertNotNull(Screen.find(device.stage(), "21"));
    }
}
