package com.belrivio.badger.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * The quest menu's tab badges: the day's login finished the attendance quest, so the daily quests'
 * tab (the third) counts one quest to claim, and the main quests' tab (the first) counts the main ones.
 */
public class QuestTabBadgeTest extends CityStart {

    @Test
    public void eachTabCountsItsOwnQuestsToClaim() throws Exception {
        Device device = startInCity();
        PlayerState client = GameContext.getSession().getPlayer();
        assertTrue(device.waitUntil(() -> client.getQuests().isQuestDone(Quest.fromId(121002))));

        device.tap(Screen.find(device.stage(), "dailyQuestButton"));
        device.waitSeconds(1);
        Group daily = device.stage().getRoot().findActor("badge#2");
        assertTrue("the daily quests' tab shows no badge", daily.isVisible());
        assertEquals(String.valueOf(client.getQuests().getDailyCompletedCount()), Screen.textOf(daily.findActor("number")));
        Group main = device.stage().getRoot().findActor("badge#0");
        assertEquals(client.getQuests().getMainCompletedCount() > 0, main.isVisible());
    }
}
