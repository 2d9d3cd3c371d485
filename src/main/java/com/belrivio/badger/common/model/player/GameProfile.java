/*
 * Keeps a player's experience and level, VIP points and level, name, comment, portraits and total
 * power. Static tables built from UserLevel and VipLevel data are sorted so addExp and addVipPoint
 * find the reached level by binary search, then grant rewards and log. Level is stored 0-based and
 * shown 1-based; lastLevel and lastVipLevel let callers detect each change once. updatePower sums
 * power from the city, army, research and defense models.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.ItemSource;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class GameProfile extends CityModel {
    //UserLevel
    private static int[] expThresholds; //thresholds
    private static int[] policyPoints;
    //VIP
    private static int[] vipThresholds; //thresholds

    //user
    @SerializedName("po")
    private int power;
    @SerializedName("exp")
    private int experience;
    @SerializedName("lv")
    private int level;
    @Flags
    private int lastLevel;
    // work for the game platform, run and cleared by AccountController.flushTasks
    @Flags
    private ArrayList<Runnable> tasks = new ArrayList<>();
    @SerializedName("pr")
    private int portraitID;
    @SerializedName("prl")
    @ListItem(Integer.class)
    private ArrayList<Integer> portraitList; //unlocked portraits as bits, 32 per entry
    @SerializedName(value = "name")
    private String playerName;
    @SerializedName(value = "cmt")
    private String comment;
    @SerializedName("as")
    private int assistCount;

    //vip
    @SerializedName("vlv")
    private int vipLevel;
    @Flags
    private int lastVipLevel;
    @SerializedName("vp")
    private int vipPoint;

    static {
        UserLevel[] levels = UserLevel.getLevels();
        expThresholds = new int[levels.length];
        policyPoints = new int[levels.length];
        for (int i = 0; i < levels.length; i++) {
            expThresholds[i] = levels[i].sum;
            policyPoints[i] = levels[i].policyPoint;
        }
        // Only expThresholds is sorted; policyPoints keeps table order and is read by stored
        // level.
        Arrays.sort(expThresholds);

        VipLevel[] vipLevel = VipLevel.getAll();
        vipThresholds = new int[vipLevel.length];
        for (int i = 0; i < vipLevel.length; i++) {
            vipThresholds[i] = vipLevel[i].sumPoints;
        }
        Arrays.sort(vipThresholds);
    }

    public String refreshTracked() {
        // Returns the current portrait's path only while it is unlocked, otherwise null.
        return hasPortrait(portraitID) ? HeroData.getPortraitPathByIndex(portraitID) : null;
    }

    public void unlockPortrait(int index) {
        // Portraits are bits, 32 per entry: index 37 sets bit 5 of entry 1. The entry must already
        // exist or get throws IndexOutOfBoundsException.
        portraitList.set(index / 32, portraitList.get(index / 32) | (0x1 << (index % 32)));
        markItem(PlayerDataKey.portraitList, index / 32);
    }

    public boolean hasPortrait(int index) {
       return  ((portraitList.get(index / 32) >> (index % 32)) & 0x1) == 1;
    }

    public int getPortraitID() {
        return portraitID;
    }

    public void setPortraitID(int portraitID) {
        this.portraitID = portraitID;
        markAll(PlayerDataKey.portraitID);
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getDisplayName(){
        // In an alliance the alias is put in brackets before the name, as in "[ABC]name".
        return state.getAlliance().hasAlliance() ?
                String.format("[%s]%s", state.getAlliance().getAlliance()
                        .getAlias(), getPlayerName()) : getPlayerName();
    }

    public void setPlayerName(String playerName) {
        // Only a real change is marked and advances CHANGE_PROPERTY quests; a null current name
        // counts as a change.
        if (this.playerName == null || !this.playerName.equals(playerName)) {
            this.playerName = playerName;
            markAll(PlayerDataKey.name);
            state.getQuests().advanceQuests(QuestCategory.CHANGE_PROPERTY);
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
        markAll(PlayerDataKey.comment);
    }

    public int getLevel() {
        return level + 1;
    }

    public int getExp() {
        return experience;
    }

    public int getPolicyPoint(){
        // Stored level 0 earns nothing; otherwise the table entry for the stored level plus the
        // VIP bonus.
        return level == 0 ? 0 : policyPoints[level] + VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.RECEIVE_POLICY_POINT);
    }

    public int getNextExpThreshold() {
        // The stored level indexes the next level's threshold; past the table end the last one
        // repeats.
        return expThresholds.length > level ? expThresholds[level] : expThresholds[expThresholds.length - 1];
    }

    public boolean addExp(int exp) {
        // Experience is capped at the last threshold. Searching for experience + 1 makes reaching
        // threshold i give stored level i + 1, and the stored level stays within the table.
        experience = Math.min(experience + exp, expThresholds[expThresholds.length - 1]);
        markAll(PlayerDataKey.exp);
        int binarySearch = Arrays.binarySearch(expThresholds, experience + 1);
        if (binarySearch < 0) {
            binarySearch = ~binarySearch;
        }
        binarySearch = Math.min(binarySearch, expThresholds.length - 1);
        boolean levelUp = false;
        // Example: thresholds [0, 100, 300], level 0, 150 gained: searching 151 gives insertion
        // point 2, so level becomes 2 with rewards for shown levels 2 and 3.
        if (level < binarySearch) {
            levelUp = true;
            level++;
            // Each stored level passed grants the reward for its shown level, level + 1; the loop
            // ends one past the target, so level is reset to binarySearch.
            while (level <= binarySearch) {
                ResourceStock r = UserLevel.getLevelReward(level + 1);
                if (r != null) {
                    state.getInventory().grantResources(r.toResources());
                    state.getInventory().addItems(r.item, 1);
                    EventLogger.logItemAddMap(state, r.item, 1, ItemSource.LEVEL_UP);
                }
                level++;
            }
            level = binarySearch;
            EventLogger.logUserLevelUp(state);
            markAll(PlayerDataKey.level);
        }
        return levelUp;
    }

    public ArrayList<Runnable> getTasks() {
        return tasks;
    }

    public void setLastLevel(int lastLevel) {
        this.lastLevel = lastLevel;
    }


    /**
     * advances the assist count within the range of achievement marks
     */
    public void cycleAssistCount() {
        // Stops at the number of achievements instead of wrapping back to 0.
        assistCount = BadgerUtils.clampInt(
                assistCount + 1,
                0, Achievement.getAchievements().length);
    }

    public int getPower() {
        updatePower();
        return power;
    }
    public void updatePower(){
        // Recomputed from scratch on each call; the defense part also regroups trap counts and
        // marks power itself.
        power = state.getCity().recalcPower();
        power += state.getArmy().recalculateTroopPower();
        power += state.getArmy().recalculateHeroPower();
        power += state.getResearch().recalculatePower();
        power += state.getDefense().getPower();
        markAll(PlayerDataKey.power);
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipPoint() {
        return vipPoint;
    }

    public void addVipPoint(int vipPoint) {
        this.vipPoint = Math.min(this.vipPoint + vipPoint, vipThresholds[vipThresholds.length - 1]);
        markAll(PlayerDataKey.vipPoint);
        int binarySearch = Arrays.binarySearch(vipThresholds, this.vipPoint + 1);
        if (binarySearch < 0) {
            binarySearch = ~binarySearch;
        }
        // Clamped to 0 through 22 and only ever raised, with no rewards. Example: thresholds [0,
        // 50, 200] and 60 points search 61, giving level 2.
        int newVipLevel = BadgerUtils.clampInt(binarySearch, 0, 22);
        if (vipLevel < newVipLevel) {
            vipLevel = newVipLevel;
            state.getCity().recalcPower(); //recalc
            EventLogger.logUserVipLevelUp(state);
            markAll(PlayerDataKey.vipLevel);
        }
    }

    public boolean checkLevelChanged() {
        // The first call after a level change records it and returns true; later calls return
        // false.
        if (lastLevel != getLevel()){
            lastLevel = getLevel();
            return true;
        }
        return false;
    }

    public boolean checkVipLevelChanged() {
        if (lastVipLevel != getVipLevel()){
            lastVipLevel = getVipLevel();
            return true;
        }
        return false;
    }
}
