/*
 * Tracks a player's achievement progress. records maps each achievement ID to a record that holds
 * a count per element and a completion value. The apply* and capProgress entry points turn game
 * events into calls with a type, target, amount, keys and values. applyProgress finds the matching
 * elements, filters them through checkRequirement under a MatchMode, and writes capped counts
 * through addProgress, which flags the entry with markItem. Achievements that become ready are
 * queued in changedAchievementIDs until a caller clears them. complete stamps a ready record, logs
 * the reward and updates the last and highest-scoring achievement fields, while reads fall back to
 * a shared empty record so lookups add no map entries.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementCategory;
import com.belrivio.badger.common.model.achievement.AchievementElement;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AchievementProgress extends CityModel {

    /**
     * Shared fallback returned by getRecord when an achievement has no stored record, so reads
     * need no null checks; addProgress and complete put a fresh record in the map instead of
     * writing here.
     */
    private static final com.belrivio.badger.common.model.achievement.AchievementProgress emptyHistory = new com.belrivio.badger.common.model.achievement.AchievementProgress();

    /**
     * Achievement ID to that achievement's record; an absent key means no progress at all.
     */
    @Dictionary({Integer.class, com.belrivio.badger.common.model.achievement.AchievementProgress.class})
    @SerializedName("a")
    private HashMap<Integer, com.belrivio.badger.common.model.achievement.AchievementProgress> records;

    /**
     * Set by complete to the ID last passed in, whether or not that achievement was finished.
     */
    @SerializedName("lai")
    private Integer lastAchievementID;

    /**
     * Among achievements passed to complete, the ID with the highest score so far.
     */
    @SerializedName("mai")
    private Integer maximumAchievementID;

    /**
     * Record value of the last achievement passed to complete; 0 if its record was never stamped.
     */
    @SerializedName("lad")
    private int latestProgress;


    /**
     * IDs that reached the ready state through applyProgress, kept until
     * clearChangedAchievementIDs runs; created lazily by getChangedAchievementIDs.
     */
    @Flags
    private ArrayList<Integer> changedAchievementIDs;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);
    }

    private com.belrivio.badger.common.model.achievement.AchievementProgress getRecord(Achievement achievement) {
        return BadgerUtils.firstNonNull(records.get(achievement.getId()), emptyHistory);
    }

    /**
     * Counts elements whose stored count has reached their target; for example, targets 5 and 10
     * with counts 5 and 3 give 1.
     */
    public int countMetConditions(Achievement achievement) {
        com.belrivio.badger.common.model.achievement.AchievementProgress record = getRecord(achievement);
        int count = 0;
        for (AchievementElement element : achievement.getElements()) {
            count += record.getCount(element.getId()) >= element.getTargetCount() ? 1 : 0;
        }
        return count;
    }

    public boolean isConditionMet(Achievement achievement, AchievementElement element) {
        return isRequirementMet(element, getRecord(achievement));
    }

    /**
     * Fraction of elements met, e.g. 1 of 2 gives 0.5; float division makes an achievement with no
     * elements give NaN rather than throw.
     */
    public float getProgressRatio(Achievement achievement) {
        int satisfied = countMetConditions(achievement);
        return (float) satisfied / achievement.getElements().size();
    }

    /**
     * Stamps the record only when every element has reached its target, but always updates and
     * marks the last, latest and maximum fields, even for an unfinished achievement.
     */
    public void complete(Achievement achievement) {
        com.belrivio.badger.common.model.achievement.AchievementProgress record = getRecord(achievement);
        boolean complete = true;
        for (AchievementElement element : achievement.getElements()) {
            if (record.getCount(element.getId()) < element.getTargetCount()) {
                complete = false;
                break;
            }
        }
        if (complete) {
            // the shared empty record must not be written to
            if (record == emptyHistory) {
                record = new com.belrivio.badger.common.model.achievement.AchievementProgress();
                records.put(achievement.getId(), record);
            }
            // This value is what hasProgress (non-zero) and getProgress read back.
            record.setValue(state.getCount());
            markItem(PlayerDataKey.achievements, achievement.getId());
            EventLogger.logAchievementReward(state, achievement);
        }

        lastAchievementID = achievement.getId();
        // Read after the stamp so a just-completed achievement reports its new value.
        latestProgress = getProgress(achievement);
        if (maximumAchievementID != null) {
            Achievement best = Achievement.findById(maximumAchievementID);
            // Strict comparison gives a tie to the new achievement: best score 50 against new
            // score 50 replaces the ID, while best 60 keeps it.
            maximumAchievementID = best.getScore() > achievement.getScore() ? maximumAchievementID : lastAchievementID;
        } else {
            maximumAchievementID = lastAchievementID;
        }
        markAllFields(new PlayerDataKey[]{PlayerDataKey.latelyAchievementID, PlayerDataKey.maximumAchievementID, PlayerDataKey.latelyAchievementDate});
    }

    public Integer getLastAchievementID() {
        return lastAchievementID;
    }

    public Integer getMaximumAchievementID() {
        return maximumAchievementID;
    }

    public int getLatestProgress() {
        return latestProgress;
    }

    public int getProgress(Achievement achievement) {
        com.belrivio.badger.common.model.achievement.AchievementProgress record = getRecord(achievement);
        return record.getValue();
    }

    /**
     * True only once complete has stored a non-zero value; element counts alone do not count.
     */
    public boolean hasProgress(Achievement achievement) {
        com.belrivio.badger.common.model.achievement.AchievementProgress record = getRecord(achievement);
        return record.getValue() != 0;
    }

    /**
     * Same test as the loop in complete; an achievement with no elements is ready at once.
     */
    public boolean isReady(Achievement achievement) {
        boolean isReady = true;
        for (AchievementElement element : achievement.getElements()) {
            isReady &= isRequirementMet(element, getRecord(achievement));
        }
        return isReady;
    }

    /**
     * Walks only achievements that already have a stored record and whose isSet() is false, so
     * achievements with no entry are never counted.
     */
    public int countReadyUnclaimed() {
        int num = 0;
        for (Map.Entry<Integer, com.belrivio.badger.common.model.achievement.AchievementProgress> entry : records.entrySet()) {
            Achievement achievement = Achievement.findById(entry.getKey());
            if (!entry.getValue().isSet() && isReady(achievement)) num++;
        }
        return num;
    }

    /**
     * Unlike countReadyUnclaimed, walks every achievement in the category and uses the shared
     * empty record for those without an entry.
     */
    public int countReady(AchievementCategory category) {
        int num = 0;
        for (Achievement achievement : Achievement.findByCategory(category)) {
            if (!getRecord(achievement).isSet() && isReady(achievement)) num++;
        }
        return num;
    }

    /**
     * Sums scores of achievements whose stored value is non-zero, read through
     * state.getAchievements() rather than this instance.
     */
    public int getTotalScore() {
        int total = 0;
        for (Achievement achievement : Achievement.getAchievements()) {
            if (state.getAchievements().hasProgress(achievement)) {
                total += achievement.getScore();
            }
        }
        return total;
    }

    private boolean isRequirementMet(AchievementElement element, com.belrivio.badger.common.model.achievement.AchievementProgress record) {
        return record.getCount(element.getId()) >= element.getTargetCount();
    }

    // Every condition of the element must appear among the keys with a value accepted by the mode.
    private boolean checkRequirement(MatchMode mode, AchievementElement element, int[] keys, int[] values) {
        // An element with no conditions matches any input, including null keys; one with
        // conditions needs both arrays.
        if (element.getConditions() == null || element.getConditionCounts() == null) {
            return true;
        }
        if (keys == null || values == null) {
            return false;
        }
        if (!checkArrayLengths(mode, element, keys, values)) {
            return false;
        }
        boolean isSatisfied;
        // c walks the condition counts in step with the conditions, while i is the matching key's
        // position in keys and values.
        int c = 0;
        for (int id : element.getConditions()) {
            isSatisfied = false;
            int i = 0;
            for (int key : keys) {
                if (id == key) {
                    // Only the first equal key is checked. Example in SOFT mode: condition 3 with
                    // count 100, keys {1,2,3} and values {40,70,150}; key 3 is at i = 2, and 100
                    // <= 150 passes.
                    isSatisfied = checkValue(mode, element.getConditionCount(c), values[i]);
                    break;
                }
                i++;
            }
            // A condition ID absent from keys fails the element, as does a rejected value.
            if (!isSatisfied) {
                return false;
            }
            c++;
        }
        return true;
    }

    /**
     * HARD needs arrays exactly as long as the element's lists; SOFT and MIXED allow extra keys,
     * so MIXED with one-key input fits only elements with at most one condition.
     */
    private boolean checkArrayLengths(MatchMode mode, AchievementElement element, int[] keys, int[] values) {
        switch (mode) {
            case HARD:
                return element.getConditions().length == keys.length && element.getConditionCounts().length == values.length;
            case SOFT:
            case MIXED:
                return element.getConditions().length <= keys.length && element.getConditionCounts().length <= values.length;
            default:
                // Not reached with the three current MatchMode values.
                throw new PlainException();
        }
    }

    // SOFT accepts any input of at least the requirement, MIXED and HARD need an exact match.
    private boolean checkValue(MatchMode mode, int requirement, int input) {
        switch (mode) {
            case SOFT:
                return requirement <= input;
            case MIXED:
            case HARD:
                return requirement == input;
            default:
                throw new PlainException();
        }
    }

    /**
     * For each element of this type and target whose conditions pass, adds count to its stored
     * count, clamped to the element's target.
     */
    private void applyProgress(MatchMode mode, AchievementType type, int target, int count, int[] keys, int[] values) {
        for (AchievementElement element : AchievementElement.findByTypeAndTarget(type, target)) {
            if (checkRequirement(mode, element, keys, values)) {
                Achievement achievement = Achievement.findById(element.getAchievementId());
                int value = getRecord(achievement).getCount(element.getId());
                // Example: stored 8, amount 5, target 10 gives 10; at 10 already, nothing is
                // written. A negative amount lowers the count, since Math.min caps only the top.
                int newValue = Math.min(value + count, element.getTargetCount());
                if (value != newValue) {
                    addProgress(element.getAchievementId(), element.getId(), newValue);
                    // The ID is appended each time a change leaves the achievement ready; the list
                    // is not deduplicated here.
                    if (isReady(achievement)) {
                        getChangedAchievementIDs().add(element.getAchievementId());
                    }
                }
            }
        }
    }

    private void applySoft(AchievementType type, int target, int count, int[] keys, int[] values) {
        applyProgress(MatchMode.SOFT, type, target, count, keys, values);
    }

    private void applyMixed(AchievementType type, int target, int count, int[] keys, int[] values) {
        applyProgress(MatchMode.MIXED, type, target, count, keys, values);
    }

    /**
     * The only public entry point that requires exact lengths and exact values.
     */
    public void applyHard(AchievementType type, int target, int count, int[] keys, int[] values) {
        applyProgress(MatchMode.HARD, type, target, count, keys, values);
    }

    public void applySingleSoft(AchievementType type, int target, int num, int key, int value) {
        applySoft(type, target, num, new int[]{key}, new int[]{value});
    }

    /**
     * Passes no keys, so only elements without conditions can match.
     */
    public void applySoftDefault(AchievementType type, int target, int count) {
        applySoft(type, target, count, null, null);
    }

    public void applyScavenge(AchievementType type, Resources rewards) {

        // For SCAVENGE_ONCE, each resource's number 1 to 5 serves as both target and key, and 1 is
        // added per element whose threshold the amount meets; other types add the amounts
        // themselves.
        if (type == AchievementType.SCAVENGE_ONCE) {
            applySingleSoft(type, 1, 1, 1, rewards.food);
            applySingleSoft(type, 2, 1, 2, rewards.wood);
            applySingleSoft(type, 3, 1, 3, rewards.stone);
            applySingleSoft(type, 4, 1, 4, rewards.ore);
            applySingleSoft(type, 5, 1, 5, rewards.silver);
        } else {
            applySoftDefault(type, 1, rewards.food);
            applySoftDefault(type, 2, rewards.wood);
            applySoftDefault(type, 3, rewards.stone);
            applySoftDefault(type, 4, rewards.ore);
            applySoftDefault(type, 5, rewards.silver);
        }
    }

    public void applyItems(AchievementType type, ArrayList<TroopStack> itemCount, int myId) {
        int[] keys = new int[itemCount.size()];
        int[] values = new int[itemCount.size()];
        for (int i = 0; i < itemCount.size(); i++) {
            // The key is the hero meta ID modulo 1000 (e.g. 21005 gives 5), with value 1 per
            // stack; myId is passed as the amount added.
            keys[i] = itemCount.get(i).getHero().getMetaId() % 1000;
            values[i] = 1;
        }
        applySoft(type, 0, myId, keys, values);
    }

    /**
     * Checks all five resource amounts together in SOFT mode under target 0, adding 1 to each
     * element they satisfy.
     */
    public void applyHardRewards(AchievementType type, Resources resources) {
        int[] keys = new int[5];
        int[] values = new int[5];
        keys[0] = 1;
        keys[1] = 2;
        keys[2] = 3;
        keys[3] = 4;
        keys[4] = 5;

        values[0] = resources.food;
        values[1] = resources.wood;
        values[2] = resources.stone;
        values[3] = resources.ore;
        values[4] = resources.silver;
        applySoft(type, 0, 1, keys, values);
    }

    /**
     * One call per resource, so each element is compared with a single amount; the arrays can be
     * reused because each call finishes reading them before returning.
     */
    public void applyMixedRewards(AchievementType type, Resources resources) {
        int[] keys = new int[1];
        int[] values = new int[1];
        keys[0] = 1;
        values[0] = resources.food;
        applyMixed(type, 0, 1, keys, values);
        keys[0] = 2;
        values[0] = resources.wood;
        applyMixed(type, 0, 1, keys, values);
        keys[0] = 3;
        values[0] = resources.stone;
        applyMixed(type, 0, 1, keys, values);
        keys[0] = 4;
        values[0] = resources.ore;
        applyMixed(type, 0, 1, keys, values);
        keys[0] = 5;
        values[0] = resources.silver;
        applyMixed(type, 0, 1, keys, values);
    }

    public void capProgress(AchievementType type, int target, int amount) {
        capProgress(type, target, amount, null, null);
    }

    /**
     * Unlike applyProgress, this sets the count to min(amount, target) instead of adding to it, so
     * a smaller amount lowers the count, and it queues no changed IDs.
     */
    public void capProgress(AchievementType type, int target, int amount, int[] keys, int[] values) {
        for (AchievementElement element : AchievementElement.findByTypeAndTarget(type, target)) {
            if (checkRequirement(MatchMode.SOFT, element, keys, values)) {
                int cap = Math.min(amount, element.getTargetCount());
                addProgress(element.getAchievementId(), element.getId(), cap);
            }
        }
    }

    public void capProgressRewards(AchievementType type, Resources resources) {
        capProgress(type, 1, resources.food);
        capProgress(type, 2, resources.wood);
        capProgress(type, 3, resources.stone);
        capProgress(type, 4, resources.ore);
        capProgress(type, 5, resources.silver);
    }

    /**
     * Creates the record on first write, then sets the element's count and flags that
     * achievement's entry via markItem.
     */
    private void addProgress(int key, int subkey, int value) {
        com.belrivio.badger.common.model.achievement.AchievementProgress record = records.get(key);
        if (record == null) {
            record = new com.belrivio.badger.common.model.achievement.AchievementProgress();
            records.put(key, record);
        }
        record.setCount(subkey, value);
        markItem(PlayerDataKey.achievements, key);
    }


    public ArrayList<Integer> getChangedAchievementIDs() {
        if (changedAchievementIDs == null) changedAchievementIDs = new ArrayList<>();
        return changedAchievementIDs;
    }

    /**
     * Empties the existing list instance, so callers holding it see it emptied.
     */
    public void clearChangedAchievementIDs() {
        if (changedAchievementIDs != null) changedAchievementIDs.clear();
    }
}
