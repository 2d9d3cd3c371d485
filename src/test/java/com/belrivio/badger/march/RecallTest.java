package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** A march standing on the farm is recalled from its legion's screen: it comes home with its troops. */
public class RecallTest extends CityStart {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        GatherPlay.setUp(player);
    }

    @Test
    public void theStandingMarchIsRecalledHome() throws Exception {
        Device device = startInCity();
        GatherPlay.sendToFarm(device);
        GameServerStandIn.Player player = WorldPlay.serverPlayer(server);
        PlayerState client = GameContext.getSession().getPlayer();
        long id = GatherPlay.march(player.state).getId();
        assertEquals(95, player.state.getArmy().getTroopCount());
        assertTrue("the march did not reach the farm", GatherPlay.waitFor(device,
                () -> player.state.getMarket().getMarch(id).isStationary() && client.getMarket().getMarch(id).isStationary()));
        int food = player.state.getInventory().getFood();

        // the farm shows the player's legion; its screen recalls it
        WorldPlay.tapTile(device, GatherPlay.FARM_X, GatherPlay.FARM_Y);
        WorldPlay.tap(device, "actionButtonLEGION_INFO");
        WorldPlay.tap(device, "withdraw");
        assertTrue(device.waitUntil(() -> player.state.getMarket().getMarch(id) == null
                || player.state.getMarket().getMarch(id).getPurpose() == MarchType.WITHDRAWAL));
        int mined = player.state.getMarket().getMarch(id).getArmy().getResourceTotal();
        assertEquals(MarchType.WITHDRAWAL, client.getMarket().getMarch(id).getPurpose());

        assertTrue("the march did not come home", GatherPlay.waitFor(device,
                () -> player.state.getMarket().getMarchCount() == 0 && client.getMarket().getMarchCount() == 0));
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(100, state.getArmy().getTroopCount());
            assertEquals(food + mined, state.getInventory().getFood());
        }
    }
}
