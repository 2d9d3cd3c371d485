/*
 * Turns the current player's running timers and marches into local device notifications, and keeps
 * a saved copy of each one. scheduleAll reads the session player, records its id in the
 * NotificationStore, then adds city alarms and battle alarms. Every alarm goes through
 * addNotification, which takes a fresh id from the store, schedules it on the LocalNotifications
 * tracker and saves it as JSON. scheduleStored replays the saved copies onto the tracker, and
 * rescheduleAll cancels them and empties the store. scheduleAll only adds, so calling it twice
 * without rescheduleAll in between stores both sets.
 */
package com.belrivio.badger.notify;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.bridge.LocalNotifications;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;

public class NotificationHelper {
    /**
     * Does nothing when the session has no player. The user id is saved first; city alarms are
     * then added before battle alarms, so city notifications receive the lower ids.
     */
    public static void scheduleAll(LocalNotifications tracker, NotificationStore notificationStore) {
        PlayerState playerState = GameContext.getSession().getPlayer();
        if(playerState != null) {
            notificationStore.saveUserId(playerState.getId());
            addCityAlarms(playerState, tracker, notificationStore);
            addBattleAlarms(playerState, tracker, notificationStore);
        }
    }

    /**
     * Hands each saved notification back to the tracker with its original id and time. No new id
     * is taken and nothing is written to the store, so repeating it does not grow the store.
     */
    public static void scheduleStored(LocalNotifications tracker, NotificationStore notificationStore) {
        ArrayList<PushNotification> notifications = notificationStore.loadNotifications();
        for(PushNotification n : notifications) {
            tracker.scheduleNotification(n.getId(), n.getTitle(), n.getMessage(), n.getTime());
        }
    }

    /**
     * Clears the tracker, cancels each stored id one by one, then empties the store. The store
     * keeps its id counter, so ids issued afterwards continue from the last one instead of
     * restarting at 1.
     */
    public static void rescheduleAll(LocalNotifications tracker, NotificationStore notificationStore) {
        tracker.clearNotifications();
        ArrayList<PushNotification> notifications = notificationStore.loadNotifications();
        for(PushNotification n : notifications) {
            tracker.cancelNotification(n.getId());
        }
        notificationStore.clearNotifications();
    }

    /**
     * The id is taken and flushed before the notification is scheduled and saved. It is returned
     * so that callers can link it to a destination tile through saveRecord.
     */
    private static int addNotification(LocalNotifications tracker, NotificationStore notificationStore, String title, String message, long time) {
        int id = notificationStore.nextId();
        tracker.scheduleNotification(id, title, message, time);
        notificationStore.saveNotification(id, title, message, time);
        return id;
    }

    private static void addCityAlarms(PlayerState p, LocalNotifications tracker, NotificationStore notificationStore) {
        // Every city alarm below is skipped when the player has turned city alarms off.
        if(p.getPreferences().isConfigEnabled(AlarmType.CityAlarm)) {
            // Each timer here follows the same rule: a notification only while it is running and
            // not yet done, fired at its end time as converted by GameClock.toLocalTime.
            if (p.getCity().getConstruction().isInProgress() && !p.getCity().getConstruction().isComplete()) {
                // A field code of 0 selects the deconstruction texts; any other code selects the
                // construction texts.
                String t1 = Localizer.translate("push", p.getCity().getConstruction().fieldCode == 0?"deconstruction.name":"construction.name");
                String t2 = Localizer.translate("push", p.getCity().getConstruction().fieldCode == 0?"deconstruction.desc":"construction.desc", p.getCity().getConstruction().getField().getName());
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getCity().getConstruction().getEndTime()));
            }

            if (p.getResearch().getStudy().isInProgress() && !p.getResearch().getStudy().isFinished()) {
                String t1 = Localizer.translate("push", "study.name");
                String t2 = Localizer.translate("push", "study.desc", p.getResearch().getStudy().getResearch().getName());
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getResearch().getStudy().getEndTime()));
            }

            if (p.getArmy().getTrainingQueue().isInProgress() && !p.getArmy().getTrainingQueue().isFinished()) {
                String t1 = Localizer.translate("push", "train.name");
                String t2 = Localizer.translate("push", "train.desc", p.getArmy().getTrainingQueue().getTroop().getName(), p.getArmy().getTrainingQueue().getTrainingCount());
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getArmy().getTrainingQueue().getEndTime()));
            }

            if (p.getDefense().getManufactureQueue().isInProgress() && !p.getDefense().getManufactureQueue().isFinished()) {
                String t1 = Localizer.translate("push", "manufacture.name");
                String t2 = Localizer.translate("push", "manufacture.desc", p.getDefense().getManufactureQueue().getTrap().getName(), p.getDefense().getManufactureQueue().getCount());
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getDefense().getManufactureQueue().getEndTime()));
            }

            if (p.getInventory().getCraftingJob().isInProgress() && !p.getInventory().getCraftingJob().isComplete()) {
                String t1 = Localizer.translate("push", "craft.name");
                String t2 = Localizer.translate("push", "craft.desc", p.getInventory().getCraftingJob().getDisplayName(), p.getInventory().getCraftingJob().getCount2());
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getInventory().getCraftingJob().getEndTime()));
            }

            if (p.getBrewing().isInProgress() && !p.getBrewing().isFinished()) {
                String t1 = Localizer.translate("push", "brew.name");
                String t2 = Localizer.translate("push", "brew.desc", Item.getItem(p.getBrewing().getBeerId()).getName());
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getBrewing().getEndTime()));
            }

            // A bank that is empty, or already matured at the current server time, gets no alarm.
            if (!p.getBank().isEmpty() && !p.getBank().isMatured(p.getServerTime())) {
                String t1 = Localizer.translate("push", "bank.name");
                String t2 = Localizer.translate("push", "bank.desc");
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getBank().getEndTime()));
            }

            // Fires at the ticket reset time whenever any ticket is missing.
            if (!p.getMercenaries().hasAllTickets()) {
                String t1 = Localizer.translate("push", "mercenary.name");
                String t2 = Localizer.translate("push", "mercenary.desc");
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getMercenaries().getResetTime()));
            }

            // Alarms only for a wish that exists but is not yet active, at the prayer end time.
            if (p.getPrayer().hasWish() && !p.getPrayer().isWishActive()) {
                String t1 = Localizer.translate("push", "temple.name");
                String t2 = Localizer.translate("push", "temple.desc");
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getPrayer().getEndTime()));
            }

            // The protection buff must end after the current server time; an expired buff gets no
            // alarm.
            if (p.getCity().hasBuff(ItemEffect.PROTECT_CITY) && p.getCity().getBuff(ItemEffect.PROTECT_CITY).getEndTime() > p.getServerTime()) {
                String t1 = Localizer.translate("push", "shield.name");
                String t2 = Localizer.translate("push", "shield.desc");
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getCity().getBuff(ItemEffect.PROTECT_CITY).getEndTime()));
            }

            // Tribute is looked up by the region index of the city's coordinates.
            int tileIndex = GameContext.getWorld().getMap().getRegionIndex(p.getCity().getTileX(), p.getCity().getTileY());
            // Needs both an alliance and an alliance building at the city's region index; the
            // ready time is looked up by that same index.
            if (p.getAlliance().hasAlliance() && p.getAlliance().getBuilding(tileIndex) != null) {
                String t1 = Localizer.translate("push", "tribute.name");
                String t2 = Localizer.translate("push", "tribute.desc");
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(p.getAlliance().getTributeReadyTime(tileIndex)));
            }

            //Periodic reward
            int jobId = p.getAcquisitions().countClaimedRewards();
            // The count of claimed rewards serves as the index of the next reward: with 2 claimed,
            // reward 2 is fetched. A null result means there is no further reward, so no alarm is
            // added.
            Job j = p.getAcquisitions().getPeriodicReward(jobId);
            if (j != null) {
                String t1 = Localizer.translate("push", "periodic.reward.name");
                String t2 = Localizer.translate("push", "periodic.reward.desc");
                addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(j.getEndTime()));
            }
        }
    }

    private static void addBattleAlarms(PlayerState p, LocalNotifications tracker, NotificationStore notificationStore) {
        // Battle alarms have their own preference, checked separately from city alarms.
        if(p.getPreferences().isConfigEnabled(AlarmType.BattleAlarm)) {
            for (March march : p.getMarches().getAllMarches()) {
                // Marches whose purpose is INVALID are skipped entirely.
                if (march.getPurpose() != MarchType.INVALID) {
                    int destination = march.getDestination();
                    // The destination is one packed int; Tile splits it into x and y for the
                    // message text.
                    int x = Tile.unpackX(destination);
                    int y = Tile.unpackY(destination);
                    String t1;
                    String t2;
                    int destId = 0;
                    // A stationary march gets a notification only on a plantation whose end time
                    // is after GameClock.now(). Any other stationary march is passed over by
                    // continue.
                    if (march.isStationary()) {
                        if (march.getTileType() == TileType.PLANTATION && march.getEndTime() > GameClock.now()) {
                            //Mining
                            TileRecord tileInfo = march.getDestinationBuilding();
                            t1 = Localizer.translate("push", "mining.name");
                            t2 = Localizer.translate("push", "mining.desc", x, y, tileInfo.getName());
                            // Only mining sets destId, so only mining links its destination tile
                            // to the notification id.
                            destId = march.getDestination();
                        } else {
                            continue;
                        }
                    } else if (march.getPurpose() == MarchType.WITHDRAWAL) {
                        t1 = Localizer.translate("push", "withdraw.name");
                        t2 = Localizer.translate("push", "withdraw.desc");
                    } else {
                        // Every other moving march is named by its label in both the title and the
                        // body.
                        t1 = Localizer.translate("push", "march.name", march.getLabel());
                        t2 = Localizer.translate("push", "march.desc", x, y, march.getLabel());
                    }
                    int nId = addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(march.getEndTime()));

                    // destId stays 0 for non-mining marches, so they are not recorded.
                    if (destId != 0) {
                        notificationStore.saveRecord(destId, nId);
                    }
                }
            }

            //Scout
            March march = p.getMarches().getScout();
            // The scout march is fetched apart from getAllMarches. A null scout, or one with
            // another purpose, gets no alarm.
            if (march != null) {
                if (march.getPurpose() == MarchType.SCOUT) {
                    int destination = march.getDestination();
                    int x = Tile.unpackX(destination);
                    int y = Tile.unpackY(destination);
                    String t1 = Localizer.translate("push", "scout.name");
                    String t2 = Localizer.translate("push", "scout.desc", x, y);
                    addNotification(tracker, notificationStore, t1, t2, GameClock.toLocalTime(march.getEndTime()));
                }
            }
        }
    }
}
