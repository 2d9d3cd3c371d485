package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;
import host.server.WorldHandlers;

import org.junit.Test;

/** The leader procures shields with the honor of the alliance's bestowed region, then buys one of them with crystals. */
public class AllianceShopTest extends CityStart {

    @Test
    public void procureWithHonorThenBuyWithCrystals() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founder = new Founder(server, me, "Elm Gate", "ELM", "", true, 90002).admits(me);
        founder.entrusts(me);
        Alliance alliance = founder.alliance;
        // the alliance conquered the throne's region and bestowed it on the player: its level 7
        // capital has given 70 honor an hour for twelve hours; the player holds 100 crystals on both sides
        founder.alliance.addUpgradeProgress(1, GameServerStandIn.now());
        server.request(me, "capital/bestowRegion", Tile.packCoords(5, 12), me.id);
        WorldHandlers.world(me.shard).ahead = 12 * 3600;
        me.state.getInventory().addCrystal(100);
        PlayerState client = GameContext.getSession().getPlayer();
        client.getInventory().addCrystal(100);
        assertTrue(device.waitUntil(() -> client.getAlliance().getAllianceId() == alliance.getId()));

        tap(device, "Alliance");
        tap(device, "Shop");

        // procure: 5 shields at 100 honor each
        tap(device, "Procure");
        find(device, "Peace shield x5");
        device.tap(buyOf(device, "Peace shield x5"));
        AllianceShopItem shields = AllianceShopItem.getById(14501);
        assertTrue(device.waitUntil(() -> alliance.getShop().getProcuredCount(shields) == 5));
        assertEquals(340, alliance.getHonorPoint());
        Alliance mine = client.getAlliance().getAlliance();
        assertTrue(device.waitUntil(() -> mine.getShop().getProcuredCount(shields) == 5));
        assertEquals(340, mine.getHonorPoint());

        // buy one shield: its 30 crystals are spent, then given back on the result (BuildingBuildCallback)
        tap(device, "Items");
        find(device, "Peace shield (5 left)");
        device.tap(buyOf(device, "Peace shield (5 left)"));
        assertTrue(device.waitUntil(() -> me.state.getInventory().getCrystal() == 100 && me.state.getInventory().getItemCount(15104) == 1));
        assertEquals(4, alliance.getShop().getProcuredCount(shields));
        assertTrue(device.waitUntil(() -> client.getInventory().getCrystal() == 100 && client.getInventory().getItemCount(15104) == 1));
        assertEquals(4, mine.getShop().getProcuredCount(shields));
    }

    /** The buy button in the row that shows this name. */
    static Actor buyOf(Device device, String name) {
        return MembersTest.onTop(device, name).getParent().findActor("buy");
    }
}
