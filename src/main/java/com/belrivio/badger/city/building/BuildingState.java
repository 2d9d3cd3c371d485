/*
 * Computes the display state of a city building or resource field as an int bit mask made from
 * these constants' flags. computeState reads the current player from the session. A locked field
 * gets only LOCKED. A resource field starts at IDLE and adds POTION or ADVISOR from its resource
 * record. A regular building maps a running job, a wish, alliance data or city actions to ACTIVE
 * or IDLE according to its type. hasFlag then tests one constant against the returned mask.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;

public enum BuildingState {
    /**
     * Each flag is a distinct power of two so several states can be ORed into one int; a new
     * constant would need the next unused bit, 64.
     */
    LOCKED(1),
    FIRST_OPEN(2),
    IDLE(4),
    ACTIVE(8),
    ADVISOR(16),
    POTION(32);

    private int flags;

    BuildingState(int flags) {
        this.flags = flags;
    }

    /**
     * Returns a mask, not a constant. For example, a resource field with both boosts yields 4 | 32
     * | 16 = 52.
     */
    public static int computeState(CityField buildingInfo) {
        PlayerState playerState = GameContext.getSession().getPlayer();
        int flags;
        if (!buildingInfo.isUnlockedFor(playerState)) {
            flags = LOCKED.getFlags();
        } else if (buildingInfo.isResourceField()) {
            flags = IDLE.getFlags();
            // When there is no resource record, the field stays at plain IDLE.
            ResourceBuilding resourceState = playerState.getCity().getResourceBuilding(buildingInfo.getId());
            if (resourceState != null) {
                // The potion flag depends on the player's current count, while the advisor flag
                // does not.
                if (resourceState.isItemBoostActive(playerState.getCount())) {
                    flags |= POTION.getFlags();
                }
                if (resourceState.isAdvisorActive()) {
                    flags |= ADVISOR.getFlags();
                }
            }
        } else {
            // Listed cases return at once; only types that fall to default reach the shared return
            // below.
            switch (buildingInfo.getBuildingType()) {

                case TRAPPER_YARD:
                    return playerState.getDefense().getManufactureQueue().isInProgress()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();


                case ACADEMY:
                    return playerState.getResearch().getStudy().isInProgress()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();
                case FORGE:
                    return playerState.getInventory().getCraftingJob().isInProgress()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();
                case BARRACK:
                    return playerState.getArmy().getTrainingQueue().isInProgress()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();

                case TEMPLE:
                    return playerState.getPrayer().hasWish()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();
                case BANK:
                    return !playerState.getBank().isEmpty()
                            ? IDLE.getFlags()
                            : IDLE.getFlags() | ACTIVE.getFlags();

                case TAVERN:
                    return playerState.getBrewing().isInProgress()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();

                // Reinforcements count as active only while the player is also in an alliance.
                case BATTLE_STATION:
                    return (playerState.getAlliance().hasAlliance()
                            && !playerState.getDefense().getReinforcements().isEmpty())
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();

                // Any arrived alliance resources, with a total above 0, add ACTIVE on top of IDLE
                // rather than replacing it.
                case MARKET:
                    return playerState.getAlliance().getArrivedResources().getTotal() > 0
                            ? IDLE.getFlags() | ACTIVE.getFlags()
                            : IDLE.getFlags();


                case WATCHTOWER:
                    return GameContext.getSession().getCityActions().isWatching()
                            ? ACTIVE.getFlags()
                            : IDLE.getFlags();
                // Mercenary and carnival always report ACTIVE, with no IDLE bit.
                case MERCENARY:
                    return ACTIVE.getFlags();

                case CARNIVAL:
                    return ACTIVE.getFlags();

                default:
                    flags = IDLE.getFlags();
            }
        }

        return flags;
    }

    /**
     * True when this constant's bit is set in the given mask. For example, ADVISOR.hasFlag(52)
     * gives 16 & 52 = 16, true, and LOCKED.hasFlag(52) gives 0, false.
     */
    public boolean hasFlag(int flag) {
        return (this.getFlags() & flag) > 0;
    }

    public int getFlags() {
        return flags;
    }
}
