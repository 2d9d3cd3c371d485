/*
 * Tracks quest progress in two maps, one for main quests and one for daily quests, keyed by quest
 * id. In each PageRange record, page holds progress and row holds the claim time, with 0 meaning
 * unclaimed. The daily map is cleared whenever the day number of the state count changes, and
 * several entry points check for this first. Two counters of completed but unclaimed quests are
 * rebuilt in setState. After that, notifyQuestCompletion and claimQuest keep them up to date by
 * deltas, and each change is marked per quest id for saving.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.v.PageRange;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.v.QuestType;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class QuestData extends CityModel {

    /**
     * Shared record that getQuestState returns for quests with no entry. It must never be written,
     * which is why claimQuest and setQuestProgress put a fresh PageRange into the map instead.
     */
    private static final PageRange EMPTY_PROGRESS = new PageRange();

    // Main quest records.
    @SerializedName("q") @Dictionary(value = {Integer.class, PageRange.class})
    private HashMap<Integer, PageRange> mainQuests;
    /**
     * Cleared by resetDailyIfNewDay whenever the day changes.
     */
    @SerializedName("d") @Dictionary(value = {Integer.class, PageRange.class})
    private HashMap<Integer, PageRange> dailyQuests;
    // Keep the date when user refreshed daily quests.
    @SerializedName("did") private int dailyQuestDateId;
    // Count for current main quests that are completed but not claimed yet.
    @Flags private int mainCompletedCount;
    // Count for current daily quest that is completed but not claimed yet.
    @Flags private int dailyCompletedCount;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);

        // The counters are rebuilt from the maps here, because later code only adjusts them by
        // deltas.
        countMainCompleted();
        countDailyCompleted();
    }

    public boolean resetDailyIfNewDay() {
        // The day id comes from BadgerUtils.toDays of the state count. The method returns true
        // only on the call that actually resets the daily data.
        boolean isUpdated = false;

        // Reset daily quest records and add new ones.
        if (dailyQuestDateId != BadgerUtils.toDays(state.getCount())) {
            dailyQuestDateId = BadgerUtils.toDays(state.getCount());
            markAll(PlayerDataKey.dailyQuestDateID);

            dailyQuests.clear();
            markAll(PlayerDataKey.dailyQuests);

            // The daily map is now empty, so no daily quest is completed and waiting.
            dailyCompletedCount = 0;

            // Daily quests are refreshed.
            isUpdated = true;
        }

        return isUpdated;
    }

    public boolean isQuestDone(Quest quest) {
        resetDailyIfNewDay();

        boolean isDone = false;

        // Types other than MAIN and DAILY fall through and give false here, while getQuestMap
        // throws for them.
        switch (quest.getType()) {
            case MAIN:
                isDone = isQuestDoneIn(mainQuests, quest);
                break;

            case DAILY:
                isDone = isQuestDoneIn(dailyQuests, quest);
                break;
        }

        return isDone;
    }

    public int getQuestProgress(Quest quest) {
        // A quest with no record reads from EMPTY_PROGRESS.
        return getQuestState(quest).page;
    }

    public float getQuestRatio(Quest quest) {
        // Float ratio capped at 1; for example, progress 3 of 4 gives 0.75.
        return Math.min(1.0f, (float)getQuestProgress(quest) / (float)quest.getConditionCount());
    }

    public boolean isQuestClaimed(Quest quest) {
        // A nonzero row is the stored claim time.
        return getQuestState(quest).row != 0;
    }

    // Claim the quest and update quest status.
    public void claimQuest(Quest quest) {
        // Resetting first keeps a record from a previous day from being claimed.
        resetDailyIfNewDay();
        PageRange questProgress = getQuestState(quest);

        // Ignore requests for uncompleted or already claimed quests.
        if (questProgress.page < quest.getConditionCount() || questProgress.row != 0) {
            return;
        }

        // Register a new record if the quest has none yet.
        if (questProgress == EMPTY_PROGRESS) {
            // The identity check finds the shared empty record, which is replaced by a map entry
            // before anything is written.
            questProgress = new PageRange();
            getQuestMap(quest.getType()).put(quest.getId(), questProgress);
        }

        // Mark the quest as claimed.
        questProgress.row = state.getCount();
        recordQuestChange(quest);

        // A claim counts as progress for QUEST quests, and a daily claim also counts toward
        // COMPLETE_DAILY_QUEST quests.
        advanceQuests(QuestCategory.QUEST);
        if (quest.getType() == QuestType.DAILY) {
            advanceQuests(QuestCategory.COMPLETE_DAILY_QUEST);
        }

        // Log event.
        EventLogger.logQuestReward(state, quest);

        // One fewer completed quest is waiting to be claimed.
        adjustCompletedCount(quest.getType(), -1);
    }

    // Advance Quest - Increase quest progress about QuestType by 1.
    public void advanceQuests(QuestCategory questType) {
        advanceQuestsByAmount(questType, 0, 1);
    }

    public void advanceQuestsById(QuestCategory questType, int id) {
        advanceQuestsByAmount(questType, id, 1);
    }

    // Advance Quest - Increase specific quest progress about QuestType as much as amount.
    public void advanceQuestsByAmount(QuestCategory questType, int id, int amount) {
        resetDailyIfNewDay();

        // Claimed quests are skipped, so their progress stays frozen after the claim.
        for (Quest quest: Quest.getQuestsByCategory(questType, id)) {
            if (isQuestClaimed(quest)) {
                continue;
            }

            int oldProgress = getQuestState(quest).page;
            // Progress is capped at the condition count. For example, old 8 plus 5 with a count of
            // 10 gives 10, and old 10 gives no change, so nothing is written or marked. A negative
            // amount lowers progress and can make notifyQuestCompletion take one off the counter.
            int newProgress = Math.min(oldProgress + amount, quest.getConditionCount());

            if (oldProgress != newProgress) {
                setQuestProgress(quest, newProgress);
                notifyQuestCompletion(quest, oldProgress, newProgress, quest.getConditionCount());
            }
        }
    }

    public void advanceQuestsByResources(QuestCategory questType, Resources modifier) {
        // Ids 1 to 5 stand for food, wood, stone, ore and silver; each amount advances the quests
        // with that id.
        advanceQuestsByAmount(questType, 1, modifier.food);
        advanceQuestsByAmount(questType, 2, modifier.wood);
        advanceQuestsByAmount(questType, 3, modifier.stone);
        advanceQuestsByAmount(questType, 4, modifier.ore);
        advanceQuestsByAmount(questType, 5, modifier.silver);
    }

    // Directly set quest progress.
    public void setQuestProgressById(QuestCategory questType, int id, int newAmount) {
        resetDailyIfNewDay();

        for (Quest quest: Quest.getQuestsByCategory(questType, id)) {
            if (isQuestClaimed(quest)) {
                continue;
            }

            int oldProgress = getQuestState(quest).page;
            // Unlike advanceQuestsByAmount, this writes and marks even when the value is
            // unchanged, and it can lower progress. For example, old 10, new 6 and a count of 10
            // take one off the completed counter.
            int newProgress = Math.min(newAmount, quest.getConditionCount());

            setQuestProgress(quest, newProgress);
            notifyQuestCompletion(quest, oldProgress, newProgress, quest.getConditionCount());
        }
    }

    public void setQuestProgressByResources(QuestCategory questType, Resources modifier) {
        setQuestProgressById(questType, 1, modifier.food);
        setQuestProgressById(questType, 2, modifier.wood);
        setQuestProgressById(questType, 3, modifier.stone);
        setQuestProgressById(questType, 4, modifier.ore);
        setQuestProgressById(questType, 5, modifier.silver);
    }

    public int getMainCompletedCount() {
        return mainCompletedCount;
    }

    public int getDailyCompletedCount() {
        // A day change has just cleared the daily map, so the counter is rebuilt from it.
        if (resetDailyIfNewDay()) {
            countDailyCompleted();
        }

        return dailyCompletedCount;
    }

    // Find the next guidance quest that is not claimed yet.
    public Quest findUnclaimedQuest() {
        Quest result = null;

        // Returns the first guidance quest in getMainQuests order that is not yet claimed, or null
        // if there is none.
        for (Quest quest: Quest.getMainQuests()) {
            if (quest.isGuidance() && !isQuestClaimed(quest)) {
                result = quest;
                break;
            }
        }

        return result;
    }

    // Count Completed Quest Count - Check each quest and count completed ones.

    private int countCompleted(HashMap<Integer, PageRange> quests) {
        int count = 0;

        for (Map.Entry<Integer, PageRange> record: quests.entrySet()) {
            Quest quest = Quest.fromId(record.getKey());

            // Counts records that have no claim row and whose page has reached the quest's
            // condition count.
            if (!record.getValue().hasRow() && isQuestDoneFor(quest, record.getValue())) {
                count += 1;
            }
        }

        return count;
    }

    private void countMainCompleted() {
        mainCompletedCount = countCompleted(mainQuests);
    }

    private void countDailyCompleted() {
        dailyCompletedCount = countCompleted(dailyQuests);
    }

    // Get Quest State - Read the quest progress.
    private PageRange getQuestState(Quest quest) {
        // Callers must only read the result, because for an absent quest it is the shared
        // EMPTY_PROGRESS.
        return BadgerUtils.firstNonNull(
                getQuestMap(quest.getType()).get(quest.getId()),
                EMPTY_PROGRESS);
    }

    // Get Quest Map - Figure out the quest map to refer.
    private HashMap<Integer, PageRange> getQuestMap(QuestType questType) {
        HashMap<Integer, PageRange> targetMap = null;

        switch (questType) {
            case MAIN:
                targetMap = mainQuests;
                break;

            case DAILY:
                targetMap = dailyQuests;
                break;

            default:
                // Only MAIN and DAILY have maps; any other type throws here.
                throw new UncheckedException("Invalid argument - Quest Type");
        }

        return targetMap;
    }

    private boolean isQuestDoneFor(Quest quest, PageRange value) {
        // A missing record counts as not done.
        return value != null && value.page >= quest.getConditionCount();
    }

    private boolean isQuestDoneIn(HashMap<Integer, PageRange> quests, Quest quest) {
        return isQuestDoneFor(quest, quests.get(quest.getId()));
    }

    private void notifyQuestCompletion(Quest quest, int oldValue, int newValue, int completed) {
        // Update user notification if it is needed.
        if (oldValue >= completed && newValue < completed) {
            adjustCompletedCount(quest.getType(), -1);
        } else if (oldValue < completed && newValue >= completed) {
            adjustCompletedCount(quest.getType(), 1);
        }
    }

    // Increase or Decrease Completed Count - Update unresolved quest count.
    private void adjustCompletedCount(QuestType questType, int delta) {
        // Other quest types are ignored here, whereas getQuestMap throws for them.
        switch (questType) {
            case MAIN:
                mainCompletedCount += delta;
                break;

            case DAILY:
                dailyCompletedCount += delta;
                break;

            default:
                // Nothing to do
                break;
        }
    }

    private void setQuestProgress(Quest quest, int value) {
        HashMap<Integer, PageRange> questMap = getQuestMap(quest.getType());
        // Reads the map directly rather than through getQuestState, so the shared EMPTY_PROGRESS
        // is never modified.
        PageRange questProgress = questMap.get(quest.getId());

        if (questProgress == null) {
            questProgress = new PageRange();
            questMap.put(quest.getId(), questProgress);
        }

        questProgress.page = value;
        recordQuestChange(quest);
    }

    // Mark the quest record as changed.
    private void recordQuestChange(Quest quest) {
        // Marks only this quest's entry, not the whole map.
        switch (quest.getType()) {
            case MAIN:
                markItem(PlayerDataKey.mainQuests, quest.getId());
                break;

            case DAILY:
                markItem(PlayerDataKey.dailyQuests, quest.getId());
                break;

            default:
                // Nothing to do
                break;
        }
    }
}
