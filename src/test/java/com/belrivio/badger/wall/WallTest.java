package com.belrivio.badger.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The wall: its defending rows filled from the army, its help on rows and bonuses, and its repair. */
public class WallTest extends BuildingStart {

    /**
     * 2201 is the level 1 wall's building id; infoShowsTheDurabilityLessAQuarter sets 2204 for a
     * level 4 wall.
     */
    private int wallId = 2201;

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        build(player, CityBuildingType.WALL, wallId);
        troops(player, 70000, 300);
        troops(player, 70100, 40);
        set(player.state.getDefense(), "wallHealth", 40);
    }

    @Test
    public void defendingRowsHelpAndRepair() throws Exception {
        Device device = startInCity();
        openBuilding(device, CityBuildingType.WALL, BuildingActionType.BATTLE_FORMATION);

        // a level 1 wall has a footman and an archer row of 50 each: 50 of 300 footmen, all 40 archers
        assertEquals("90/500", Screen.textOf(Screen.find(device.stage(), "gaugeText")));
        // 90 is 50 of the footmen plus all 40 archers, the same figure the gauge shows before its
        // slash.
        assertEquals("90", Screen.textOf(Screen.find(device.stage(), "myTroopAmount")));

        device.tap(Screen.find(device.stage(), "troopHelp"));
        assertNotNull(Screen.find(device.stage(), "wallTroopHelpView"));
        assertNotNull(Screen.find(device.stage(), "Level 21"));
        device.tap(Screen.find(device.stage(), "close"));
        assertNull(Screen.find(device.stage(), "wallTroopHelpView"));
        device.tap(Screen.find(device.stage(), "buffHelp"));
        assertNotNull(Screen.find(device.stage(), "Attack +21%"));
        device.tap(Screen.find(device.stage(), "close"));

        // 60% of the wall is down: 1 silver at level 1, held, so no gems asked
        assertEquals(1, GameContext.getSession().getPlayer().getDefense().getRepairPercent());
        // The server's silver before the tap is the reference for the single silver the repair
        // must take.
        int silver = serverState().getInventory().getSilver();
        device.tap(Screen.find(device.stage(), "repair"));
        // Both copies must reach zero before the checks, since the repair goes to the server and
        // its result comes back to the client.
        assertTrue(device.waitUntil(() -> serverState().getDefense().getRepairPercent() == 0
                && GameContext.getSession().getPlayer().getDefense().getRepairPercent() == 0));
        // The same three checks run on the server's state and on the client's, so both sides must
        // agree.
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(0, state.getDefense().getRepairPercent());
            assertEquals(50, state.getInventory().getCash());
            assertEquals(silver - 1, state.getInventory().getSilver());
        }
    }

    @Test
    public void infoShowsTheDurabilityLessAQuarter() throws Exception {
        // a level 4 wall has durability 4 and five rows: 4 - 4 / 4 = 3
        wallId = 2204;
        Device device = startInCity();
        openBuilding(device, CityBuildingType.WALL, BuildingActionType.GENERAL_INFO);
        assertNotNull(Screen.find(device.stage(), "Durability: 3"));
    }
}
