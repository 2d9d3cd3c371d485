/*
 * Exercises QuestData and QuestRewardGuard on a player built by RulesPlayer at a fixed time,
 * without a device. Advancing the attendance category finishes quest 121002, and claiming it
 * finishes 121001 and 120001. A day later the daily quests read as unfinished again while 120001
 * stays done. The guard throws a GameException with a distinct code for a null, an unfinished and
 * an already claimed quest. setUp builds a fresh player and looks up the three quests before each
 * test.
 */
package com.belrivio.badger.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.QuestData;
import com.belrivio.badger.common.model.player.RulesPlayer;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.v.QuestRewardGuard;

import org.junit.Before;
import org.junit.Test;

/**
 * Quest progress and claims, with the quests of data/quest.json and data/dailyQuest.json: the
 * attendance quest (daily, once), the daily goal (claim one other daily quest) and the main quest
 * "claim a quest reward".
 */
public class QuestRulesTest {
    /**
     * One day, counted in the same units as the player's time, which setTime advances below.
     */
    private static final int DAY = 86400;

    private PlayerState player;
    private QuestData quests;
    private Quest attendance;
    private Quest dailyGoal;
    private Quest claimOne;

    @Before
    public void setUp() throws Exception {
        // The start time is 20000 whole DAYs plus one hour, so adding DAY moves to 20001 DAYs plus
        // one hour.
        player = RulesPlayer.of("t", String.valueOf(20000 * DAY + 3600));
        quests = player.getQuests();
        attendance = Quest.fromId(121002);
        dailyGoal = Quest.fromId(121001);
        claimOne = Quest.fromId(120001);
    }

    @Test
    public void theFortressAtLevelTwoFinishesItsBuildingQuest() {
        Quest fortress = Quest.fromId(120101);
        // Placing building 1002 on field 60000 is all the test does before expecting the fortress
        // quest to read as done and claimable.
        player.getCity().putBuilding(60000, Building.fromId(1002));
        assertTrue(quests.isQuestDone(fortress));
        // The check passes by not throwing, because the guard signals a refusal only through a
        // GameException.
        QuestRewardGuard.checkCanClaim(player, fortress);
    }

    @Test
    public void claimingADailyQuestAdvancesTheDailyGoalAndTheMainQuest() {
        quests.advanceQuests(QuestCategory.ATTENDANCE);
        assertTrue(quests.isQuestDone(attendance));
        // The daily count covers finished but unclaimed quests. Here that is the attendance quest,
        // and after its claim it is the daily goal, so the count stays 1.
        assertEquals(1, quests.getDailyCompletedCount());
        QuestRewardGuard.checkCanClaim(player, attendance);

        quests.claimQuest(attendance);
        assertTrue(quests.isQuestClaimed(attendance));
        assertTrue(quests.isQuestDone(dailyGoal));
        assertTrue(quests.isQuestDone(claimOne));
        // the claimed quest no longer waits; the goal it finished does
        assertEquals(1, quests.getDailyCompletedCount());
        assertEquals(1, quests.getMainCompletedCount());
        // a claimed quest does not move on
        quests.advanceQuests(QuestCategory.ATTENDANCE);
        // A second advance after the claim leaves the progress at 1.
        assertEquals(1, quests.getQuestProgress(attendance));
    }

    @Test
    public void theGuardRefusesUnknownUnfinishedAndClaimedQuests() {
        expect(ErrorCode.QUEST_NOT_FOUND, null);
        expect(ErrorCode.QUEST_NOT_COMPLETED, attendance);
        quests.advanceQuests(QuestCategory.ATTENDANCE);
        quests.claimQuest(attendance);
        expect(ErrorCode.QUEST_ALREADY_REWARDED, attendance);
        // an unfinished quest is not claimed at all
        quests.claimQuest(Quest.fromId(121003));
        assertFalse(quests.isQuestClaimed(Quest.fromId(121003)));
    }

    @Test
    public void aNewDayStartsTheDailyQuestsAgainButKeepsTheMainOnes() {
        quests.advanceQuests(QuestCategory.ATTENDANCE);
        quests.claimQuest(attendance);
        player.setTime(player.getServerTime() + DAY);
        // reading whether it is done starts the new day
        assertFalse(quests.isQuestDone(attendance));
        assertFalse(quests.isQuestClaimed(attendance));
        assertEquals(0, quests.getDailyCompletedCount());
        assertTrue(quests.isQuestDone(claimOne));
    }

    /**
     * Passes only on a GameException with the given code; if the guard returns normally, the test
     * fails.
     */
    private void expect(ErrorCode code, Quest quest) {
        try {
            QuestRewardGuard.checkCanClaim(player, quest);
            fail("claimed: " + code);
        } catch (GameException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
