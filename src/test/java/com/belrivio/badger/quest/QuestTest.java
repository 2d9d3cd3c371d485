/*
 * Runs the quest flow on a device against the server object. It claims the attendance quest
 * finished by the login, then the daily goal that claim finishes, then main quest 120001, checking
 * the server and client states and the gold and silver gained. A second test swaps the server's
 * quest/reward handler for one that fails once and then restores the original. It shows that a
 * failed claim leaves the quest unclaimed and that the claim succeeds after the session restarts.
 */
package com.belrivio.badger.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Quests: the day's login finished the attendance quest; its reward is claimed from the daily
 * quests, which finishes the daily goal, whose reward is claimed too; the two claims finish the
 * main quest "claim a quest reward", claimed from the quest list.
 */
public class QuestTest extends CityStart {

    @Test
    public void claimsDailyQuestsThenTheMainQuestTheyFinished() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        Quest attendance = Quest.fromId(121002);
        Quest dailyGoal = Quest.fromId(121001);
        Quest claimOne = Quest.fromId(120001);
        // Client baselines are taken before any claim: the daily rewards add gold, and the main
        // quest adds silver.
        int cash = client.getInventory().getCash();
        int silver = client.getInventory().getResources().silver;
        assertTrue(device.waitUntil(() -> stored.getQuests().isQuestDone(attendance))); // the day's first visit, answered by the server
        assertFalse(stored.getQuests().isQuestDone(dailyGoal));

        device.tap(Screen.find(device.stage(), "dailyQuestButton"));
        device.waitSeconds(1);
        // Each daily quest's cell is named trioComponent# followed by its quest id, which is how
        // the attendance row is found.
        Group cell = (Group) Screen.find(device.stage(), "trioComponent#" + attendance.getId());
        assertNotNull("the attendance quest is not among the daily quests", cell);
        device.tap(cell.findActor("itemSelectButton"));
        tap(device, "acquiredReward");
        assertTrue(stored.getQuests().isQuestClaimed(attendance));
        // Claiming attendance is what finishes the daily goal, which was asserted unfinished
        // before.
        assertTrue(stored.getQuests().isQuestDone(dailyGoal));

        device.tap(Screen.find(device.stage(), "acquire"));
        tap(device, "acquiredReward");
        assertTrue(stored.getQuests().isQuestClaimed(dailyGoal));
        // The gold expected is the sum of the two daily rewards. For example, rewards of 10 and 20
        // from a start of 100 give 130 on both sides.
        int dailyCash = attendance.getReward().cash + dailyGoal.getReward().cash;
        assertEquals(cash + dailyCash, stored.getInventory().getCash());
        assertEquals(cash + dailyCash, client.getInventory().getCash());
        // The shown gold counts up, so the label is polled until it equals the new total.
        assertTrue("the gold shown did not count up", device.waitUntil(
                () -> String.valueOf(cash + dailyCash).equals(Screen.textOf(Screen.find(device.stage(), "cashText")))));

        // The inner button of the first tab switches the list to the main quests.
        device.tap(((Group) Screen.find(device.stage(), "tabButton#0")).findActor("tabButton"));
        device.waitSeconds(1);
        // the main quest shown finished
        tap(device, "complete");
        tap(device, "acquiredReward");
        assertTrue(stored.getQuests().isQuestClaimed(claimOne));
        assertTrue(client.getQuests().isQuestClaimed(claimOne));
        // The main quest's silver reward is checked on both the server's and the client's copies.
        assertEquals(silver + claimOne.getReward().silver, stored.getInventory().getResources().silver);
        assertEquals(silver + claimOne.getReward().silver, client.getInventory().getResources().silver);
    }

    @Test
    public void aClaimTheServerFailedIsClaimedOnTheNextTry() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        Quest attendance = Quest.fromId(121002);
        assertTrue(device.waitUntil(() -> stored.getQuests().isQuestDone(attendance)));
        // the server fails the first claim with a general error, then answers as before
        Field field = GameServerStandIn.class.getDeclaredField("handlers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        GameServerStandIn.Handler claim = ((Map<String, GameServerStandIn.Handler>) field.get(server)).get("quest/reward");
        // The replacement registers the original handler again before throwing, so exactly one
        // claim fails and the next one reaches the normal handler.
        server.handle("quest/reward", r -> {
            server.handle("quest/reward", claim);
            throw ErrorCode.SERVER_GENERAL.toException();
        });

        device.tap(Screen.find(device.stage(), "dailyQuestButton"));
        device.waitSeconds(1);
        device.tap(((Group) Screen.find(device.stage(), "trioComponent#" + attendance.getId())).findActor("itemSelectButton"));
        // the error's dialog: its OK starts the session again
        tap(device, "confirm");
        // The city must open again after the restart; otherwise the test fails with this message.
        assertTrue("the city did not open again", enterCity(device));
        closeStartPopups(device);
        // The failed claim left the server's state unclaimed.
        assertFalse(stored.getQuests().isQuestClaimed(attendance));

        tap(device, "dailyQuestButton");
        device.waitSeconds(1);
        // The cell is looked up again on the reopened city's daily quest list before its claim
        // button is tapped.
        device.tap(((Group) Screen.find(device.stage(), "trioComponent#" + attendance.getId())).findActor("itemSelectButton"));
        tap(device, "acquiredReward");
        assertTrue(stored.getQuests().isQuestClaimed(attendance));
        assertTrue(GameContext.getSession().getPlayer().getQuests().isQuestClaimed(attendance));
    }
}
