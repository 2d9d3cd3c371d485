/*
 * Builds LogEvent records for player actions and passes them to a single static listener. Public
 * log methods create an event stamped with the player's id and count, then attach positional
 * values, matching key names, and optional param maps built by EventParams. Each event reaches
 * submit, either directly or through send. submit first hands the event to listener.onEvent and
 * then calls notifyOnce, which sends at most one EventNotice per event type describing that type's
 * keys and string params. setListener must run before any logging, because submit dereferences the
 * listener without a null check.
 */
package com.belrivio.badger.common.model.event;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.common.model.TargetCategory;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.player.CraftingJob;
import com.belrivio.badger.common.model.player.ManufactureProgress;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResearchProgress;
import com.belrivio.badger.common.model.player.TroopTraining;
import com.belrivio.badger.common.model.v.Quest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventLogger {
    /**
     * Shared by every log call in the process; if it is still null, the first submit throws
     * NullPointerException.
     */
    private static EventLogListener listener;
    /**
     * Holds the event types that have already had their one-time notice check. It is
     * copy-on-write: a writer builds a new set under the class lock and swaps the volatile
     * reference, so a reader outside the lock never sees a set while it is being changed.
     */
    private static volatile HashSet<EventType> dispatchedTypes = new HashSet<>();

    public static void setListener(EventLogListener listener) {
        EventLogger.listener = listener;
    }

    /**
     * Used for events that carry only positional values, with no keys, params or string params.
     * Because keys and stringParams stay null, a type logged only through here never produces a
     * notice.
     */
    private static void send(EventType type, int typeId, PlayerState player, Object... values) {
        submit(new LogEvent(type, typeId, player).setValues(values));
    }

    /**
     * Double-checked. The unlocked contains test skips the lock for types already seen. The second
     * test under the lock stops two threads racing on the same new type from both sending a
     * notice.
     */
    private static void notifyOnce(LogEvent logEvent) {
        if (!dispatchedTypes.contains(logEvent.type)) {
            synchronized (EventLogger.class) {
                if (dispatchedTypes.contains(logEvent.type)) {
                    return;
                }

                // Copies the set instead of adding in place, because readers test the old set
                // without holding the lock.
                HashSet<EventType> nextDispatchedTypes = new HashSet<>(dispatchedTypes);
                nextDispatchedTypes.add(logEvent.type);
                dispatchedTypes = nextDispatchedTypes;
            }

            // The type is already marked as dispatched at this point. If the first event of a type
            // has neither keys nor string params, no notice is ever sent for that type, even if
            // later events of it do carry them.
            if (logEvent.keys != null || logEvent.stringParams != null) {
                EventNotice eventNotice = new EventNotice();
                eventNotice.type = logEvent.type;
                eventNotice.typeId = logEvent.typeId;
                // The notice shares the event's keys array and string-param map by reference;
                // nothing is copied.
                eventNotice.keys = logEvent.keys;
                eventNotice.stringParams = logEvent.stringParams;
                listener.onNotice(eventNotice);
            }
        }
    }

    private static void submit(LogEvent event) {
        // onEvent runs before notifyOnce, so for the first event of a type the listener receives
        // the event before its notice.
        listener.onEvent(event);
        notifyOnce(event);
    }

    public static void logUserLevelUp(PlayerState player) {
        submit(new LogEvent(EventType.USER_LEVEL_UP, 1, player)
                .setValues(player.getGame().getLevel())
                .setKeys("level"));
    }

    public static void logUserExpIncreased(PlayerState player, int amount, TargetCategory targetCategory) {
        // expType is logged as the TargetCategory ordinal, so reordering that enum changes the
        // number logged for the same category. userExp is read from the game at call time.
        submit(new LogEvent(EventType.USER_EXP_INCREASED, 1, player)
                .setValues(targetCategory.ordinal(), player.getGame().getExp(), amount)
                .setKeys("expType", "userExp", "increasedAmount"));
    }

    public static void logUserVipLevelUp(PlayerState player) {
        submit(new LogEvent(EventType.USER_VIP_LEVEL_UP, 1, player)
                .setValues(player.getGame().getVipLevel())
                .setKeys("vipLevel"));
    }

    public static void logConstructionStart(PlayerState player,
                                            BuildingConstruction construction,
                                            ArrayList<Hero> advisors) {
        // count is endTime
        submit(new LogEvent(EventType.CONSTRUCTION_START, 1, player)
                .setValues(construction.buildingId, construction.fieldCode, construction.getEndTime(),
                        EventParams.toIntArray(advisors))
                .setKeys("fieldId", "buildingId", "endTime", "advisors")
                .setParams(EventParams.resourceParams(construction.getCost()))
                .setStringParams(EventNotice.resourceNames));
    }

    public static void logDestructionStart(PlayerState player, BuildingConstruction destruction) {
        // count is endTime
        submit(new LogEvent(EventType.DESTRUCTION_START, 1, player)
                .setValues(destruction.buildingId, destruction.fieldCode, destruction.getEndTime())
                .setKeys("fieldId", "buildingId", "endTime")
                .setParams(EventParams.resourceParams(destruction.getCost()))
                .setStringParams(EventNotice.resourceNames));
    }

    public static void logConstructionCancel(PlayerState player) {
        // Goes through send with no values, so the event records only its type, user and
        // timestamp.
        send(EventType.CONSTRUCTION_CANCEL, 1, player);
    }

    public static void logConstructionShorten(PlayerState player, int shortenAmount) {
        // The end time is read through player.getCity().getConstruction(), which is dereferenced,
        // so a construction must be present when this is called.
        submit(new LogEvent(EventType.CONSTRUCTION_SHORTEN, 1, player)
                .setValues(player.getCity().getConstruction().getEndTime(), shortenAmount)
                .setKeys("endTime", "shortenAmount"));
    }

    public static void logBuildingAdd(PlayerState player, int fieldId, Building building) {
        submit(new LogEvent(EventType.BUILDING_ADD, 1, player)
                .setValues(fieldId, building.getId())
                .setKeys("fieldId", "buildingId"));
    }

    public static void logBuildingRemove(PlayerState player, int fieldId, Building building) {
        submit(new LogEvent(EventType.BUILDING_REMOVE, 1, player)
                .setValues(fieldId, building.getId())
                .setKeys("fieldId", "buildingId"));
    }

    public static void logStudyStart(PlayerState player,
                                     ResearchProgress progress,
                                     ArrayList<Hero> advisors) {
        // Built the same way as a construction start, minus the field: a research id, end time,
        // advisor meta ids, and the cost with zeros dropped.
        submit(new LogEvent(EventType.STUDY_START, 1, player)
                .setValues(progress.getResearchId(), progress.getEndTime(),
                        EventParams.toIntArray(advisors))
                .setKeys("researchId", "endTime", "advisors")
                .setParams(EventParams.resourceParams(progress.getCost()))
                .setStringParams(EventNotice.resourceNames));
    }

    public static void logStudyCancel(PlayerState player) {
        send(EventType.STUDY_CANCEL, 1, player);
    }

    public static void logStudyShorten(PlayerState player, int shortenAmounts) {
        // Its value order is reducedTime then endTime, the reverse of logConstructionShorten. The
        // end time comes from the player's current study, which must be non-null.
        submit(new LogEvent(EventType.STUDY_SHORTEN, 1, player)
                .setValues(shortenAmounts, player.getResearch().getStudy().getEndTime())
                .setKeys("reducedTime", "endTime"));
    }

    public static void logResearchAdd(PlayerState player, AcademyBuilding research) {
        submit(new LogEvent(EventType.RESEARCH_ADD, 1, player)
                .setValues(research.getId())
                .setKeys("researchId"));
    }

    public static void logTrainStart(PlayerState player,
                                     TroopTraining progress,
                                     ArrayList<Hero> advisors) {
        // troopCount is the size of the training batch; cost and advisors are handled as in the
        // other start events.
        submit(new LogEvent(EventType.TRAIN_START, 1, player)
                .setValues(progress.getTroopId(), progress.getTrainingCount(), progress.getEndTime(),
                        EventParams.toIntArray(advisors))
                .setKeys("troopId", "troopCount", "endTime", "advisors")
                .setParams(EventParams.resourceParams(progress.getCost()))
                .setStringParams(EventNotice.resourceNames));
    }

    public static void logTrainCancel(PlayerState player, TroopTraining progress) {
        send(EventType.TRAIN_CANCEL, 1, player);
    }

    public static void logTrainShorten(PlayerState player, int shortenAmounts, TroopTraining progress) {
        submit(new LogEvent(EventType.TRAIN_SHORTEN, 1, player)
                .setValues(shortenAmounts, progress.getEndTime())
                .setKeys("reducedTime", "endTime"));
    }

    public static void logTroopAdd(ActionType reason,
                            PlayerState player,
                            Troop troop,
                            int count) {
        // reason is logged as its ActionType code. For example, a code of 3 with troop id 12 and
        // count 50 gives values [3, 12, 50] under keys reason, troopId, troopCount.
        submit(new LogEvent(EventType.TROOP_ADD, 1, player)
                .setValues(reason.getCode(), troop.getId(), count)
                .setKeys("reason", "troopId", "troopCount"));
    }

    public static void logTroopAddGroup(ActionType reason,
                                        PlayerState player,
                                        Army army) {
        // Per-type counts come from EventParams.trapCounts over the army's stacks, keyed by troop
        // type id. Stacks that share a type overwrite one another instead of summing, so only the
        // last stack's count for a type is kept.
        submit(new LogEvent(EventType.TROOP_ADD_GROUP, 1, player)
                .setValues(reason.getCode())
                .setKeys("reason")
                .setParams(EventParams.trapCounts(army.getTroops())));
    }

    public static void logTroopRemoveGroup(ActionType reason,
                                           PlayerState player,
                                           Map<Integer, Integer> troops) {
        // fromMap scales by 1, drops zero counts, and yields null params when the map is null or
        // every count is zero.
        submit(new LogEvent(EventType.TROOP_REMOVE_GROUP, 1, player)
                .setValues(reason.getCode())
                .setKeys("reason")
                .setParams(EventParams.fromMap(troops)));
    }

    public static void logManufactureStart(PlayerState player,
                                           ManufactureProgress manufacture,
                                           ArrayList<Hero> advisors) {
        // Follows the same start pattern with a trap id and count; the resource names again label
        // the cost keys in any notice for this type.
        submit(new LogEvent(EventType.MANUFACTURE_START, 1, player)
                .setValues(manufacture.getTrapId(), manufacture.getCount(), manufacture.getEndTime(),
                        EventParams.toIntArray(advisors))
                .setKeys("trapId", "trapCount", "endTime", "advisors")
                .setParams(EventParams.resourceParams(manufacture.getCost()))
                .setStringParams(EventNotice.resourceNames));
    }

    public static void logManufactureCancel(PlayerState player, ManufactureProgress progress) {
        send(EventType.MANUFACTURE_CANCEL, 1, player);
    }

    public static void logManufactureShorten(PlayerState player, int shortenAmount,
            ManufactureProgress progress) {
        submit(new LogEvent(EventType.MANUFACTURE_SHORTEN, 1, player)
                .setValues(shortenAmount, progress.getEndTime())
                .setKeys("reducedTime", "endTime"));
    }

    public static void logTrapAdd(ActionType reason,
            PlayerState player,
            Trap trap,
            int count) {
        // The third key is trapAmount, where logTroopAdd uses troopCount.
        submit(new LogEvent(EventType.TRAP_ADD, 1, player)
                .setValues(reason.getCode(), trap.getId(), count)
                .setKeys("reason", "trapId", "trapAmount"));
    }

    public static void logCraftStart(PlayerState player,
            CraftingJob craftingJob,
            ArrayList<Hero> advisors) {
        // count is endTime
        submit(new LogEvent(EventType.CRAFT_START, 1, player)
                .setValues(craftingJob.getRecipeId(), craftingJob.getCount2(), craftingJob.getEndTime(),
                                EventParams.toIntArray(advisors))
                .setKeys("recipeId", "count", "endTime", "advisors")
                .setParams(EventParams.resourceParams(craftingJob.getCost()))
                .setStringParams(EventNotice.resourceNames));
    }

    public static void logCraftCancel(PlayerState player) {
        send(EventType.CRAFT_CANCEL, 1, player);
    }

    public static void logCraftShorten(PlayerState player, int shortenAmount,
            CraftingJob craftingJob) {
        // The reduction is keyed "reduction" here, while the other shorten events use
        // "reducedTime".
        submit(new LogEvent(EventType.CRAFT_SHORTEN, 1, player)
                .setValues(shortenAmount, craftingJob.getEndTime())
                .setKeys("reduction", "endTime"));
    }

    public static void logIngredientAdd(PlayerState player, int craftTypeId, int amount) {
        submit(new LogEvent(EventType.INGREDIENT_ADD, 1, player)
                .setValues(craftTypeId, amount)
                .setKeys("recipeId", "count"));
    }

    public static void logBrewStart(PlayerState player) {
        // Both values come from the player's current brewing state, which must be non-null.
        submit(new LogEvent(EventType.BREW_START, 1, player)
                .setValues(player.getBrewing().getBeerId(), player.getBrewing().getEndTime())
                .setKeys("itemId", "endTime"));
    }

    public static void logBrewCancel(PlayerState player) {
        send(EventType.BREW_CANCEL, 1, player);
    }

    public static void logItemAddMap(PlayerState player,
            Map<Integer, Integer> items,
            int multiplier,
            ItemSource itemSource) {
        // Nothing is logged when there is nothing to add. Otherwise each count is multiplied:
        // items {3: 2} with multiplier 5 log params {"3": 10}.
        if (items == null || items.size() == 0 || multiplier == 0) {
            return;
        }

        // Even past the guard, params can be null if every count in the map is zero, because
        // fromMapScaled drops zeros and returns null for an empty bag.
        submit(new LogEvent(EventType.ITEM_ADD, 1, player)
                .setValues(itemSource.getOrdinalValue())
                .setKeys("rewardSource")
                .setParams(EventParams.fromMapScaled(items, multiplier)));
    }

    public static void logItemAdd(PlayerState player,
            int itemTypeId,
            int amount,
            ItemSource itemSource) {
        // A zero amount logs nothing, which matches fromSingle returning null for zero.
        if (amount == 0) {
            return;
        }

        submit(new LogEvent(EventType.ITEM_ADD, 1, player)
                .setValues(itemSource.getOrdinalValue())
                .setKeys("rewardSource")
                .setParams(EventParams.fromSingle(itemTypeId, amount)));
    }

    public static void logItemUse(PlayerState player, int itemTypeId, int amount) {
        if (amount == 0) {
            return;
        }

        // Carries only params, with no values or keys, so this type never produces a notice.
        submit(new LogEvent(EventType.ITEM_USE, 1, player)
                .setParams(EventParams.fromSingle(itemTypeId, amount)));
    }

    public static void logCashAdd(PlayerState player, int amountFree, ItemSource itemSource) {
        if (amountFree == 0) {
            return;
        }

        // remainTotal and remainPaid are read from the inventory at call time. Skipped when
        // amountFree is zero.
        submit(new LogEvent(EventType.CASH_ADD, 1, player)
                .setValues(amountFree, player.getInventory().getCash(),
                        player.getInventory().getPaidCash(), itemSource.getOrdinalValue())
                .setKeys("amountFree", "remainTotal", "remainPaid", "rewardSource"));
    }

    public static void logCashUse(PlayerState player, int amount, ActionType targetType,
            int targetId) {
        if (amount == 0) {
            return;
        }

        // Values follow the key order: target type code, target id, amount, and then the two
        // balances read at call time.
        submit(new LogEvent(EventType.CASH_USE, 1, player)
                .setValues(targetType.getCode(), targetId, amount,
                        player.getInventory().getCash(), player.getInventory().getPaidCash())
                .setKeys("targetType", "targetId", "amountFree", "remainTotal", "remainPaid"));
    }

    public static void logCrystalUse(PlayerState player, int amount, ActionType targetType,
            int targetId) {
        if (amount == 0) {
            return;
        }

        // This event puts the amount first and the target last, the reverse of the order in
        // logCashUse.
        submit(new LogEvent(EventType.CRYSTAL_USE, 1, player)
                .setValues(amount, player.getInventory().getCrystal(), targetType.getCode(),
                        targetId)
                .setKeys("amount", "remainTotal", "targetType", "targetId"));
    }

    public static void logHeroLevelUp(Identified people, Hero hero) {
        // Takes its user from Identified rather than PlayerState. getId becomes the user id, and
        // getCount is passed as the constructor's timestamp argument, the same role
        // player.getCount() plays in the PlayerState constructor.
        submit(new LogEvent(EventType.HERO_LEVEL_UP, 1, people.getCount())
                .setUserId(people.getId())
                .setValues(hero.getHeroId(), hero.getMetaId(), hero.getLevel())
                .setKeys("heroId", "heroDataId", "heroLevel"));
    }

    public static void logHeroUpgrade(PlayerState player,
            Hero upgradeHero,
            Set<Hero> sacrificedHeroes,
            int gainedExp) {
        // Sacrificed heroes go into params as meta id to level; a null or empty set gives null
        // params.
        submit(new LogEvent(EventType.HERO_UPGRADE, 1, player)
                .setValues(upgradeHero.getHeroId(), upgradeHero.getMetaId(), gainedExp)
                .setKeys("heroId", "heroDataId", "exp")
                .setParams(EventParams.fromHeroes(sacrificedHeroes)));
    }

    public static void logHeroSell(PlayerState player, Hero hero) {
        submit(new LogEvent(EventType.HERO_SELL, 1, player)
                .setValues(hero.getHeroId(), hero.getMetaId(), hero.getSellPrice())
                .setKeys("heroId", "heroDataId", "silver"));
    }

    public static void logHeroMarchLock(PlayerState player, int[] heroIndices) {
        // An int[] is not an Object[], so varargs wraps it as a single element. values then holds
        // one entry, the whole index array, which matches the single key.
        submit(new LogEvent(EventType.HERO_MARCH_LOCK, 1, player)
                .setValues(heroIndices)
                .setKeys("heroIndices"));
    }

    public static void logHeroMarchUnlock(PlayerState player, int[] heroIndices) {
        submit(new LogEvent(EventType.HERO_MARCH_UNLOCK, 1, player)
                .setValues(heroIndices)
                .setKeys("heroIndices"));
    }

    public static void logQuestReward(PlayerState player, Quest quest) {
        submit(new LogEvent(EventType.QUEST_REWARD, 1, player)
                .setValues(quest.getId(), player.getQuests().getQuestProgress(quest))
                .setKeys("questId", "progress"));
    }

    public static void logAchievementReward(PlayerState player, Achievement achievement) {
        submit(new LogEvent(EventType.ACHIEVEMENT_REWARD, 1, player)
                .setValues(achievement.getId())
                .setKeys("achievementId"));
    }

    public static void logMarchStart(PlayerState player, March march) {
        // Seven values line up with seven keys. A march with no army passes null to marchTroops,
        // which returns null params. Troop params are keyed by stack position, with each entry
        // holding hero meta id, troop type id and count.
        submit(new LogEvent(EventType.MARCH_START, 1, player)
                .setValues(march.getId(), march.getPurpose().getIndex(),
                        march.getOrigin(), march.getDestination(), march.getDestinationType(),
                        march.getTileUnit(),
                        march.getEndTime())
                .setKeys("marchId", "marchPurpose", "originTileId", "destTileId", "destTileDataId", "targetUserId", "endTime")
                .setParams(EventParams.marchTroops(march.getArmy() == null ? null : march.getArmy().getTroops())));
    }

    public static void logUserBlock(PlayerState player, int roleId) {
        // roleId is stored as the subtype, with no values or keys, so block and unblock events
        // never produce a notice.
        submit(new LogEvent(EventType.USER_BLOCK, 1, player)
                .setSubType(roleId));
    }

    public static void logUserUnblock(PlayerState player, int roleId) {
        submit(new LogEvent(EventType.USER_UNBLOCK, 1, player)
                .setSubType(roleId));
    }

    public static void logAddBookmark(PlayerState player, MapCoordinate mapCoordinate) {
        // Goes through send, so the packed tile coordinates and the display name are positional
        // values with no keys.
        send(EventType.USER_ADD_BOOKMARK, 1, player,
                Tile.packCoords(mapCoordinate.posX, mapCoordinate.posY), mapCoordinate.displayName);
    }

    public static void logRemoveBookmark(PlayerState player, MapCoordinate mapCoordinate) {
        send(EventType.USER_REMOVE_BOOKMARK, 1, player,
                Tile.packCoords(mapCoordinate.posX, mapCoordinate.posY));
    }

    public static void logAllianceRegionAcquireTribute(PlayerState player, String tribute,
            int subType, int count) {
        // The tribute string travels as a value alongside the int subtype and count.
        submit(new LogEvent(EventType.ALLIANCE_REGION_ACQUIRE_TRIBUTE, 1, player)
                .setValues(tribute, subType, count)
                .setKeys("tribute", "subID", "amount"));
    }

    public static void logBankDeposit(PlayerState player) {
        // Deposit, withdrawal and cancel log the same three bank readings taken at call time; only
        // the event type tells them apart.
        submit(new LogEvent(EventType.BANK_DEPOSIT, 1, player)
                .setValues(player.getBank().getAmount(), player.getBank().getInterest(), player.getBank().getDurationSeconds())
                .setKeys("principal", "interest", "duration"));
    }

    public static void logBankWithdrawal(PlayerState player) {
        submit(new LogEvent(EventType.BANK_WITHDRAWAL, 1, player)
                .setValues(player.getBank().getAmount(), player.getBank().getInterest(), player.getBank().getDurationSeconds())
                .setKeys("principal", "interest", "duration"));
    }

    public static void logBankCancel(PlayerState player) {
        submit(new LogEvent(EventType.BANK_CANCEL, 1, player)
                .setValues(player.getBank().getAmount(), player.getBank().getInterest(), player.getBank().getDurationSeconds())
                .setKeys("principal", "interest", "duration"));
    }

    public static void logPrayStart(PlayerState player, int wishTypeId, int reductionRate, int remainReductions) {
        submit(new LogEvent(EventType.PRAY_START, 1, player)
                .setValues(wishTypeId, reductionRate, remainReductions)
                .setKeys("wishId", "reduce", "remain"));
    }

    public static void logMarchEnergyIncreased(PlayerState player, int increasedAmount, int energy) {
        submit(new LogEvent(EventType.MARCH_ENERGY_INCREASED, 1, player)
                .setValues(increasedAmount, energy)
                .setKeys("increasedAmount", "energy"));
    }

    public static void logWallDamaged(PlayerState player, int remainHp) {
        submit(new LogEvent(EventType.WALL_DAMAGED, 1, player)
                .setValues(remainHp)
                .setKeys("remainHp"));
    }

    public static void logUserAcquireEasterEggReward(PlayerState player, int amount) {
        // The resource is fixed to silver's index, so only the amount varies between these events.
        submit(new LogEvent(EventType.USER_ACQUIRE_EASTER_EGG_REWARD, 1, player)
                .setValues(ResourceType.SILVER.index(), amount)
                .setKeys("resourceTypeIndex", "amount"));
    }
}
