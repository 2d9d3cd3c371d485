package com.belrivio.badger.march;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;

/** What the gather march tests share: a player with a march ready, and the march sent to the farm. */
final class GatherPlay {

    /** the farm next to the new players' cities */
    static final int FARM_X = 15;
    static final int FARM_Y = 6;

    private GatherPlay() {
    }

    /** A level 5 muster field (five troops a hero, a load of 5000), a hero and footmen. */
    static void setUp(GameServerStandIn.Player player) {
        player.state.getCity().putBuilding(61010, Building.fromId(2005));
        player.state.getArmy().addHero(new Hero(1, 53001));
        player.state.getArmy().addTroops(TroopType.FOOTMAN, 100);
    }

    /** From the world map: the farm's gather action, the march view, hero, troops (the troop step's taps first) and items. */
    static void sendToFarm(Device device, String... troopTaps) throws Exception {
        WorldPlay.openWorldNearCity(device);
        WorldPlay.tapTile(device, FARM_X, FARM_Y);
        WorldPlay.tap(device, "actionButtonMINING");
        WorldPlay.tap(device, "makeButton");
        WorldPlay.tap(device, "selectButton");
        org.junit.Assert.assertTrue("the chosen hero's detail is empty", host.console.Screen.find(device.stage(), "heroDetailView").getWidth() > 0);
        WorldPlay.tap(device, "nextButton");
        for (String name : troopTaps) {
            WorldPlay.tap(device, name);
        }
        WorldPlay.tap(device, "nextButton1");
        WorldPlay.tap(device, "nextButton2");
    }

    /** Plays frames until the condition holds (a march's way takes longer than one wait). */
    static boolean waitFor(Device device, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 6 && !done.getAsBoolean(); i++) {
            device.waitUntil(done);
        }
        return done.getAsBoolean();
    }

    /** The player's one march, or null. */
    static March march(PlayerState state) {
        return state.getMarches().getMarchCount() == 1 ? state.getMarches().getAllMarches().iterator().next() : null;
    }
}
