package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.player.GameProfile;
import com.belrivio.badger.common.model.player.RulesPlayer;
import com.belrivio.badger.common.model.player.UserLevel;
import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import org.junit.Test;

/** A construction's experience takes the player to the next level: the level-up popup lists the level's reward, which both sides grant. */
public class LevelUpTest extends CityPlay {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // five experience short of the next threshold
        player.state.getGame().addExp(95);
    }

    @Test
    public void aHouseBringsTheNextLevelAndItsReward() throws Exception {
        Device device = startInCityQuietly();
        int level = serverState().getGame().getLevel();
        int silver = serverState().getInventory().getSilver();

        buildHouse(device);
        assertTrue(device.waitUntil(() -> serverState().getGame().getLevel() == level + 1));

        assertEquals(level + 1, serverState().getGame().getLevel());
        assertEquals(level + 1, clientState().getGame().getLevel());
        assertNotNull("the level-up popup did not show", Screen.find(device.stage(), "levelUp"));
        // the house's cost and the new level's reward
        int reward = UserLevel.getLevelReward(level + 1).silver;
        assertEquals(silver - 100 + reward, serverState().getInventory().getSilver());
        assertEquals(serverState().getInventory().getSilver(), clientState().getInventory().getSilver());
    }

    @Test
    public void experienceLandingOnTheThresholdBringsTheNextLevel() throws Exception {
        GameProfile game = RulesPlayer.of().getGame();
        game.addExp(90);
        int level = game.getLevel();
        assertEquals(100, game.getNextExpThreshold());

        // a house's 10 experience lands exactly on the threshold
        assertTrue(game.addExp(10));
        assertEquals(level + 1, game.getLevel());
        assertEquals(300, game.getNextExpThreshold());
    }
}
