package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SocialData extends CityModel {

    // Blocked users.
    @SerializedName("ban") @Dictionary({Integer.class, String.class}) private HashMap<Integer, String> blockedUsers;

    @SerializedName("fte") private boolean firstTimeEnabled;

    @SerializedName("book") @ListItem(MapCoordinate.class) private ArrayList<MapCoordinate> bookmarks;

    // Indexes of missions already recommended.
    @SerializedName("rmi") @ListItem(Integer.class) private ArrayList<Integer> recommendedMissionIndexes;

    // Alarm configurations by alarm type.
    @SerializedName("cfg") @Dictionary({Integer.class, Boolean.class}) private HashMap<Integer, Boolean> gameConfigs;

    @SerializedName("ns") @Dictionary({Integer.class, Mail.class}) private HashMap<Integer, Mail> noticeStatuses;

    // Session counter
    @Flags private int sessionCounter;

    // Dirty flag
    @Flags private boolean dirty;

    @Flags private boolean largeTouchArea;

    @Flags private boolean popupCentered;

    @Flags private boolean hintDisabled;

    @Flags private boolean hintMuted;

    @Flags private boolean guideDisabled;

    @Flags private boolean quickCollectDisabled;

    // Tutorial triggers reached on this device, by ordinal; the tutorial runs offline.
    @Flags private ArrayList<Integer> tutorialTriggers = new ArrayList<>();

    @Flags private boolean tutorialRunning;

    @Flags private boolean recommendDisabled;

    @Flags private boolean frozen;

    @Flags private boolean heroOrganizeEnabled;

    @Flags private boolean hudHidden;

    @Flags private boolean forceTouchDisabled;

    @Flags private boolean plainCityShown;

    // Messages the player sent, by chat channel (the local chat history).
    @Flags private HashMap<Integer, ArrayList<String>> chatEntries;

    public SocialData() {
        sessionCounter = 0;
    }

    @Override
    public void setState(PlayerState state) {
        super.setState(state);

        // Saved data may lack this map. It is created and marked so the empty map is persisted
        // too.
        if (noticeStatuses == null) {
            noticeStatuses = new HashMap<>();
            markAll(PlayerDataKey.noticeStatuses);
        }
    }

    public Map<Integer, String> getBlockedUsers() {
        return blockedUsers;
    }

    // Add a user into black list.
    public void blockUser(int playerId, String name) {
        // The limit is checked before insertion, so re-blocking a listed player also throws once
        // the list holds more than 50 entries. Re-blocking an existing id overwrites the stored
        // name.
        if (blockedUsers.size() > 50) {
            throw ErrorCode.CHAT_MUTE_USER_LIMIT.toException();
        }

        blockedUsers.put(playerId, name);
        markItem(PlayerDataKey.blockedUsers, playerId);

        EventLogger.logUserBlock(state, playerId);
    }

    /**
     * The unblock is logged even if the player was not in the list.
     */
    public void unblockUser(int playerId) {
        blockedUsers.remove(playerId);
        removeItem(PlayerDataKey.blockedUsers, playerId);

        EventLogger.logUserUnblock(state, playerId);
    }

    // Does black list contain the player?
    public boolean isBlocked(int playerId) {
        return blockedUsers.containsKey(playerId);
    }

    // Add a sent message to the channel's local chat history.
    public void addChatEntry(int channel, String message) {
        if (chatEntries == null) {
            chatEntries = new HashMap<>();
        }
        if (!chatEntries.containsKey(channel)) {
            chatEntries.put(channel, new ArrayList<String>());
        }
        chatEntries.get(channel).add(message);
    }

    // Add bookmark to user's coordinate summary.
    public void addBookmark(MapCoordinate mapCoordinate) {
        bookmarks.add(mapCoordinate);
        markAll(PlayerDataKey.bookmarks);

        EventLogger.logAddBookmark(state, mapCoordinate);
    }

    // Remove bookmark coordinate from user's coordinate summary.
    public void removeBookmark(int x, int y) {
        // The loop must break right after the remove. Continuing to iterate an ArrayList after
        // removing from it throws ConcurrentModificationException. Only the first matching
        // coordinate is removed.
        for (MapCoordinate coordinate : bookmarks) {
            if (coordinate.posX == x && coordinate.posY == y) {
                bookmarks.remove(coordinate);
                markAll(PlayerDataKey.bookmarks);

                EventLogger.logRemoveBookmark(state, coordinate);
                break;
            }
        }
    }

    public ArrayList<MapCoordinate> getBookmarks() {
        return bookmarks;
    }

    // Does user already bookmarked the coordinate?
    public boolean hasBookmark(int x, int y) {
        for (MapCoordinate coordinate : bookmarks) {
            if (coordinate.posX == x && coordinate.posY == y) {
                return true;
            }
        }

        return false;
    }

    // Has the counter been set?
    public boolean hasSessionCounter() {
        return sessionCounter != 0;
    }

    public int getSessionCounter() {
        return sessionCounter;
    }

    public void setSessionCounter(int count) {
        sessionCounter = count;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    /** Device-side display choice; not saved with the player. */
    public boolean isLargeTouchArea() {
        return largeTouchArea;
    }

    /** Device-side display choice; not saved with the player. */
    public boolean isPopupCentered() {
        return popupCentered;
    }

    /** Device-side guide choice; not saved with the player. */
    public boolean isGuideDisabled() {
        return guideDisabled;
    }

    /** Device-side quick collect choice; not saved with the player. */
    public boolean isQuickCollectDisabled() {
        return quickCollectDisabled;
    }

    /** Device-side hint choice; not saved with the player. */
    public boolean isHintDisabled() {
        return hintDisabled;
    }

    /** Device-side hint choice; not saved with the player. */
    public boolean isHintMuted() {
        return hintMuted;
    }

    /** Records a reached tutorial trigger once. */
    public void add(int trigger) {
        if (!tutorialTriggers.contains(trigger)) {
            tutorialTriggers.add(trigger);
        }
    }

    public boolean hasTutorialTrigger(int trigger) {
        return tutorialTriggers.contains(trigger);
    }

    public boolean isTutorialRunning() {
        return tutorialRunning;
    }

    public void setTutorialRunning(boolean running) {
        tutorialRunning = running;
    }

    public void setGuideDisabled(boolean disabled) {
        guideDisabled = disabled;
    }

    public void setRecommendDisabled(boolean disabled) {
        recommendDisabled = disabled;
    }

    public boolean isFirstTimeEnabled() {
        return firstTimeEnabled;
    }

    /** The first-time experience plays its marches offline, where no server versions them. */
    public boolean isVersionCheckDisabled() {
        return firstTimeEnabled;
    }

    /** The first-time experience is over, played through or skipped. */
    public void completeFirstTime() {
        firstTimeEnabled = false;
        markAll(PlayerDataKey.fteCompleted);
    }

    /**
     * The first-time tutorial is over once its flag is off; the server state then holds.
     */
    public boolean isTutorialFinished() {
        return !firstTimeEnabled;
    }

    public ArrayList<Integer> getRecommendedMissionIndexes() {
        return recommendedMissionIndexes;
    }

    // Recommend a mission to earn a bonus of 200.
    // The same mission can be recommended only once.
    public boolean isMissionCompleted(MissionType mission) {
        return recommendedMissionIndexes.contains(mission.ordinal());
    }

    public boolean recommendMission(MissionType mission) {
        if (!recommendedMissionIndexes.contains(mission.ordinal())) {
            recommendedMissionIndexes.add(mission.ordinal());
            state.getInventory().addFreeCash(200);
            markAll(PlayerDataKey.recommendMissionIndexes);
            return true;
        }

        return false;
    }

    // Does user enable alarm configuration?
    public boolean isConfigEnabled(AlarmType alarmType) {
        return alarmType != null
                &&    (!gameConfigs.containsKey(alarmType.getIndex())
                || gameConfigs.get(alarmType.getIndex()));
    }

    /**
     * Stores the value explicitly, even true, and marks only this key.
     */
    public void setConfigEnabled(AlarmType alarmType, boolean isEnabled) {
        gameConfigs.put(alarmType.getIndex(), isEnabled);
        markItem(PlayerDataKey.gameConfigs, alarmType.getIndex());
    }

    /**
     * The first read of an unknown notice creates and marks a new record, so this getter can
     * change saved data.
     */
    public Mail getNoticeStatus(int noticeId) {
        Mail noticeStatus = noticeStatuses.get(noticeId);

        if (noticeStatus == null) {
            noticeStatus = new Mail();
            noticeStatuses.put(noticeId, noticeStatus);
            markItem(PlayerDataKey.noticeStatuses, noticeId);
        }

        return noticeStatus;
    }

    /** Device-side choice: long presses on the march list do nothing while set. */
    public boolean isFrozen() {
        return frozen;
    }

    /** Device-side choice: the march button opens hero selection directly. */
    public boolean isHeroOrganizeEnabled() {
        return heroOrganizeEnabled;
    }

    /** Device-side display choice: the world map HUD is hidden. */
    public boolean isHudHidden() {
        return hudHidden;
    }

    /** Device-side touch choice; not saved with the player. */
    public boolean isForceTouchDisabled() {
        return forceTouchDisabled;
    }

    /** Device-side display choice: the own city is drawn without its marks. */
    public boolean isPlainCityShown() {
        return plainCityShown;
    }
}
