/*
 * Keeps game progress in the game prefs file. This covers per-building unlock flags mirrored in an
 * in-memory map, a recommendation day and mission type, a learning counter, and the guide and
 * acceptance flags.
 */
package com.belrivio.badger.prefs;

import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.player.CityBuildings;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;
import java.util.Locale;

public class GamePrefs extends BasePrefs{

    public GamePrefs() {
        super("game");
    }

    /**
     * Caches unlock flags per field so that repeat queries skip storage. It must be cleared
     * whenever storage is wiped.
     */
    private HashMap<CityField, Boolean> unlockedBuildings = new HashMap<CityField, Boolean>();

    public boolean isBuildingUnlocked(CityField field) {
        boolean result;
        // On a miss, the stored flag (false by default) is loaded and cached. Later changes made
        // to storage directly are not seen until the map is cleared.
        if (unlockedBuildings.containsKey(field)) {
            result = unlockedBuildings.get(field);
        }
        else {
            result = loadBoolean(String.format(Locale.ROOT, "BUILDING_UNLOCKED_%d", field.getId()), false);
            unlockedBuildings.put(field, result);
        }

        return result;
    }

    /**
     * Updates the cache and the stored flag together so that both agree.
     */
    public void unlockBuilding(CityField field) {
        unlockedBuildings.put(field, true);
        saveBoolean(String.format(Locale.ROOT, "BUILDING_UNLOCKED_%d", field.getId()), true);
    }

    /** A session's start hands the mirror its player's city: it is emptied and read again from the stored values. */
    public void setPlayer(CityBuildings city) {
        unlockedBuildings.clear();
    }

    public void lockBuilding(CityField field) {
        unlockedBuildings.put(field, false);
        saveBoolean(String.format(Locale.ROOT, "BUILDING_UNLOCKED_%d", field.getId()), false);
    }

    /**
     * Stores the time converted to a day count, not the raw time.
     */
    public void saveRecDate(int time) {
        saveInt("REC_DATE", BadgerUtils.toDays(time));
    }

    public int loadRecDate() {
        return loadInt("REC_DATE", 0);
    }

    public void saveRecId(MissionType key) {
        saveInt("REC_ID", key.ordinal());
    }

    public int loadRecId() {
        return loadInt("REC_ID", 0);
    }

    /**
     * Compares day counts, so any two times on the same day match.
     */
    public boolean isSameRecDate(int date) {
        return loadRecDate() == BadgerUtils.toDays(date);
    }

    public void incrementLearningLp() {
        saveInt("LEARNING_LP", loadLearningLp()+1);
    }

    public int loadLearningLp() {
        return loadInt("LEARNING_LP", 0);
    }

    /**
     * True until incrementLearningLp has run twice: counts 0 and 1 give true, and 2 gives false.
     */
    public boolean isLearningIncomplete() {
        return loadLearningLp() < 2;
    }

    public boolean isAcceptFte() {
        return loadBoolean("ACCEPT_FTE", false);
    }

    public void setAcceptFte(boolean val) {
        saveBoolean("ACCEPT_FTE", val);
    }

    public boolean isWorldGuideShown() {
        return loadBoolean("WORLD_GUIDE", false);
    }

    public void markWorldGuideShown() {
        saveBoolean("WORLD_GUIDE", true);
    }

    @Override
    public void clearAll() {
        // The cache is cleared too; otherwise lookups would keep returning flags from before the
        // wipe.
        super.clearAll();
        unlockedBuildings.clear();
    }
}
