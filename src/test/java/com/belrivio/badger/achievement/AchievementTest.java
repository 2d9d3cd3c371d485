/*
 * UI test on a started city. Before login the new player is given five BUILDING_TOTAL progress, so
 * the builder achievement is already ready on the client. The test taps the quest button, the tab
 * named tabButton#1, the category item and the claim, waits for the reward container, and taps the
 * reward. It then checks that the server's stored state and the client's state both record the
 * claim and the added cash.
 */
package com.belrivio.badger.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/**
 * Achievements: from the quest menu's achievement tab, the city category lists the achievements;
 * the one whose elements are all reached (five constructions) is claimed for its reward.
 */
public class AchievementTest extends CityStart {
    private static final int BUILDER = 130001;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // a player who has finished five constructions
        player.state.getAchievements().setState(player.state);
        player.state.getAchievements().applySoftDefault(AchievementType.BUILDING_TOTAL, 0, 5);
    }

    @Test
    public void claimsTheReachedAchievementOfACategory() throws Exception {
        Device device = startInCity();
        // The first player of the first account on the server; with a single new player this is
        // the one set up above.
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        Achievement builder = Achievement.findById(BUILDER);
        // Cash before the claim, so the reward can be checked as a difference on both sides.
        int cash = client.getInventory().getCash();
        assertTrue(client.getAchievements().isReady(builder));

        // Screen.find returns the named group, and the tap goes to its child actor named "button".
        device.tap(((Group) Screen.find(device.stage(), "questButton")).findActor("button"));
        device.waitSeconds(1);
        device.tap(((Group) Screen.find(device.stage(), "tabButton#1")).findActor("tabButton"));
        device.waitSeconds(1);
        // the city's category, then the reached achievement's claim
        tap(device, "achievementCategoryItemView");
        device.waitSeconds(0.5f);
        tap(device, "complete");
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "rewardContainer") != null));
        Group rows = (Group) Screen.find(device.stage(), "rewardContainer"); // gold and experience
        // The message is shown only on failure, that is when the first two reward rows share a y.
        assertTrue("the reward rows stand at one y", rows.getChild(0).getY() != rows.getChild(1).getY());
        tap(device, "achievementReward");

        assertTrue(stored.getAchievements().hasProgress(builder));
        assertTrue(client.getAchievements().hasProgress(builder));
        assertEquals(cash + builder.getReward().cash, stored.getInventory().getCash());
        assertEquals(cash + builder.getReward().cash, client.getInventory().getCash());
        // 130002 was not reached by this player, so claiming the builder must leave it without
        // progress.
        assertFalse(client.getAchievements().hasProgress(Achievement.findById(130002)));
        // The text is the failure message, reported when no "date" actor is found after the claim.
        assertNotNull("the claimed achievement is not listed as rewarded", Screen.find(device.stage(), "date"));
    }
}
