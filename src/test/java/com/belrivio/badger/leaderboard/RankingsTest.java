/*
 * Starts in the city and adds a rival on the player's shard whose extra embassy gives it more
 * power. It then opens the rankings and the Might tab. The server's top places must list the rival
 * first and the player second, and the screen must show the player's place and the leader's value.
 */
package com.belrivio.badger.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingType;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The rankings from the city's ranking button: the first of each ranking, then one ranking's places and the player's own. */
public class RankingsTest extends CityStart {

    @Test
    public void mightRankingPutsTheStrongerLordFirst() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player rival = server.addPlayer(me.shard);
        // the rival has an embassy more, so more might
        rival.state.getCity().putBuilding(61005, Building.fromId(1501));
        String rivalName = rival.state.getGame().getPlayerName();
        assertTrue(rival.state.getGame().getPower() > me.state.getGame().getPower());

        tap(device, "rankingButton");
        assertNotNull(find(device, rivalName));
        tap(device, "Might");

        // The expected order comes straight from a server request for the PROSPERITY_USER ranking,
        // which the Might tab is checked against.
        RankedEntry[] places = (RankedEntry[]) server.request(me, "ranking/getTopPlaces", RankingType.PROSPERITY_USER.getIndex());
        assertEquals(rivalName, places[0].name);
        assertEquals(me.state.getGame().getPlayerName(), places[1].name);
        assertNotNull(find(device, "You are ranked 2."));
        // The leader's value is looked up on the stage by its exact number, so the screen must
        // show it unformatted.
        assertNotNull(Screen.find(device.stage(), String.valueOf(places[0].value)));
    }
}
