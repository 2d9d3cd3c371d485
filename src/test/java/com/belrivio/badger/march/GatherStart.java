package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;

/** What the gather march tests share: a player with a march ready, the march sent to the farm, and its way on both sides. */
abstract class GatherStart extends CityStart {
    /** the player in the server stand-in, the player in the client, and the id of the march sent */
    protected GameServerStandIn.Player player;
    protected PlayerState client;
    protected long id;
    private Device device;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        GatherPlay.setUp(player);
    }

    /** Starts in the city and sends the march to the farm (the troop step's taps first), until both sides hold it. */
    protected Device startAndSendToFarm(String... troopTaps) throws Exception {
        device = startInCity();
        GatherPlay.sendToFarm(device, troopTaps);
        player = WorldPlay.serverPlayer(server);
        client = GameContext.getSession().getPlayer();
        assertTrue("the march did not leave", device.waitUntil(() -> GatherPlay.march(player.state) != null && GatherPlay.march(client) != null));
        id = GatherPlay.march(player.state).getId();
        return device;
    }

    /** Whether the march comes to stand on the farm on both sides. */
    protected boolean standsOnTheFarm() {
        return GatherPlay.waitFor(device, () -> player.state.getMarches().getMarch(id).isStationary() && client.getMarches().getMarch(id).isStationary());
    }

    /** Whether the march comes home on both sides. */
    protected boolean comesHome() {
        return GatherPlay.waitFor(device, () -> player.state.getMarches().getMarchCount() == 0 && client.getMarches().getMarchCount() == 0);
    }

    /** The troops in the city, on both sides. */
    protected void assertTroopsInTheCity(int count) {
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(count, state.getArmy().getTroopCount());
        }
    }
}
