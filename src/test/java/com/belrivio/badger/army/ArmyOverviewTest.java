package com.belrivio.badger.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.TroopType;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The army overview at the muster field: the troops against the housing, and a row for each troop the player has. */
public class ArmyOverviewTest extends BuildingStart {

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        build(player, CityBuildingType.MUSTER_FIELD, 2001);
        house(player, 62000); // beside the start's house
        troops(player, 70000, 120);
        troops(player, 70100, 30);
    }

    @Test
    public void troopsAgainstHousingAndARowPerTroop() throws Exception {
        Device device = startInCity();
        openBuilding(device, CityBuildingType.MUSTER_FIELD, BuildingActionType.TROOP_STATUS);

        assertEquals("150 / 1,000", Screen.textOf(Screen.find(device.stage(), "armyUnits")));
        Group rows = (Group) Screen.find(device.stage(), "armyUnitStateLayout");
        assertEquals(2, rows.getChildren().size);
        // each row names the troop of its type that the barracks train now
        assertEquals("120", countShown(device, TroopType.FOOTMAN));
        assertEquals("30", countShown(device, TroopType.ARCHER));
    }

    private static String countShown(Device device, TroopType type) {
        Actor name = Screen.find(device.stage(), GameContext.getSession().getPlayer().getArmy().resolveBuilding(type).getName());
        assertNotNull(name);
        return Screen.textOf(name.getParent().findActor("defenseCount"));
    }
}
