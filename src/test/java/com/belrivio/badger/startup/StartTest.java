package com.belrivio.badger.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrivio.badger.GameContext;

import host.server.GameServerStandIn;

import org.junit.Test;

/** The start, from AndroidStarterActivity through the loading screen into the city. */
public class StartTest extends CityStart {

    private static int playerId() {
        return GameContext.getSession().getPlayer().getId();
    }

    @Test
    public void newGuestReachesTheCityWithTheStateTheServerMade() throws Exception {
        startInCity();

        assertEquals(1, server.accounts.size());
        GameServerStandIn.Account account = server.accounts.values().iterator().next();
        GameServerStandIn.Player player = account.players.get(server.recommended().id);
        assertNotNull(player);
        assertEquals(player.id, playerId());
        assertEquals(player.state.getGame().getPlayerName(), GameContext.getSession().getPlayer().getGame().getPlayerName());
    }
}
