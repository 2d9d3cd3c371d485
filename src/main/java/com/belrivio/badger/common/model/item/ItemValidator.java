/*
 * Static checks run before item actions: use, ownership, opening boxes, price and funds checks,
 * timer shortening, and name or comment changes. Each void method returns normally when allowed
 * and otherwise throws the exception built from an ErrorCode, so the first failing check decides
 * the reported error. canUseOn is the only one that answers with a boolean instead.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Censor;
import com.belrivio.badger.common.serialization.TextFilter;

public class ItemValidator {
    /**
     * sectorTarget is read only for PROTECT_CITY items, because the && short-circuits, so other
     * effects accept a null sector.
     */
    public static void validateUse(PlayerState player, Item item, MapSector sectorTarget) {
        if (player == null) {
            throw ErrorCode.CITY_GENERAL.toException();
        }
        // A null item and an item the player does not hold report the same error. The
        // short-circuit keeps getId from running on null.
        if (item == null || !player.getInventory().hasItem(item.getId())) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }
        if (!item.isUsable()) {
            throw ErrorCode.ITEM_INVALID.toException();
        }
        if (!item.isRegular()) {
            throw ErrorCode.ITEM_CANNOT_USE_IN_INVENTORY.toException();
        }

        // A city with fortress level 4 fails for an item needing 5. The error carries the item
        // name and the required level.
        if (player.getCity().getBuildingLevel(CityBuildingType.FORTRESS) < item.getFortressLevel()) {
            throw ErrorCode.ITEM_INSUFF_FORTRESS_LEVEL.toException(item.getName(), String.valueOf(item.getFortressLevel()));
        }

        // Boxes are refused here. validateOpenBox checks for the OPEN_BOX effect instead.
        if (item.getType() == ItemType.BOX) {
            throw ErrorCode.ITEM_GENERAL.toException();
        }

        // These caps test the current amount only. Crystal at 1999 passes even if the item adds
        // more, while 2000 fails.
        if (item.getEffect() == ItemEffect.ADD_CRYSTAL && player.getInventory().getCrystal() >= 2000) {
            throw ErrorCode.ITEM_CRYSTAL_FULL.toException();
        }
        if (item.getEffect() == ItemEffect.ADD_WISH_ENERGY && player.getPrayer().getEnergy() >= 100) {
            throw ErrorCode.PRAY_ENERGY_EXCEED.toException();
        }
        if (item.getEffect() == ItemEffect.ADD_LORD_ENERGY && player.getMarches().getEnergy() >= player.getMarches().maxEnergy()) {
            throw ErrorCode.MARCH_ENERGY_EXCEED.toException();
        }

        // Protection may only target an empty sector or one held by the player's alliance.
        if (item.getEffect() == ItemEffect.PROTECT_CITY && !sectorTarget.isEmpty()) {
            if (!player.getAlliance().hasAlliance()) {
                throw ErrorCode.ITEM_CANNOT_PROTECT.toException();
            }
            if (!player.getAlliance().getAlliance().hasUpgradeItem(sectorTarget.getId())) {
                throw ErrorCode.ITEM_CANNOT_PROTECT.toException();
            }
        }

    }

    /**
     * Runs the same first three checks as validateUse, without the fortress, type or capacity
     * rules.
     */
    public static void validateExists(PlayerState player, Item item) {
        if (player == null) {
            throw ErrorCode.CITY_GENERAL.toException();
        }
        if (item == null || !player.getInventory().hasItem(item.getId())) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }
        if (!item.isUsable()) {
            throw ErrorCode.ITEM_INVALID.toException();
        }
    }

    /**
     * This tests the effect rather than ItemType.BOX. A false isUsableBy is reported as a
     * user-level error.
     */
    public static void validateOpenBox(PlayerState player, Item item) {
        if (player == null) {
            throw ErrorCode.CITY_GENERAL.toException();
        }
        if (item == null || !player.getInventory().hasItem(item.getId())) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }
        if (!item.isUsable()) {
            throw ErrorCode.ITEM_INVALID.toException();
        }
        if (item.getEffect() != ItemEffect.OPEN_BOX) {
            throw ErrorCode.ITEM_NOT_BOX.toException();
        }
        if (!item.isUsableBy(player)) {
            throw ErrorCode.ITEM_INSUFF_USER_LEVEL.toException();
        }
    }

    /**
     * Unlike the other methods, this one does not check player for null, so player must be
     * non-null.
     */
    public static void validateSell(PlayerState player, Item item) {
        if (item == null || !item.isUsable()) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }

        if (!item.isPurchasable()) {
            throw ErrorCode.ITEM_NOT_SELLABLE.toException();
        }
        if (player.getCity().getBuildingLevel(CityBuildingType.FORTRESS) < item.getFortressLevel()) {
            throw ErrorCode.ITEM_INSUFF_FORTRESS_LEVEL.toException(item.getName(), String.valueOf(item.getFortressLevel()));
        }
        // Price is compared with the matching currency. A cash item priced 300 fails when the
        // player has 250 cash.
        if (item.isCash() && item.getPrice() > player.getInventory().getCash()) {
            throw ErrorCode.ITEM_NOT_ENOUGH_CASH.toException();
        }
        if (item.isCrystal() && item.getPrice() > player.getInventory().getCrystal()) {
            throw ErrorCode.ITEM_NOT_ENOUGH_CRYSTAL.toException();
        }

        if (player.getInventory().hasRequiredItemCount(item.getId())) {
            throw ErrorCode.ITEM_FULL.toException();
        }
    }

    /**
     * A null player is reported as USER_GENERAL here, not CITY_GENERAL.
     */
    public static void validateShorten(PlayerState player, Item item, ShortenType shortenType) {
        if (player == null) {
            throw ErrorCode.USER_GENERAL.toException();
        }
        if (item == null || !player.getInventory().hasItem(item.getId())) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }
        if (!item.isUsable()) {
            throw ErrorCode.ITEM_INVALID.toException();
        }
        if (item.getType() != ItemType.SHORTEN) {
            throw ErrorCode.ITEM_INVALID.toException();
        }
        // This must come before the switch, which would throw NullPointerException on a null enum.
        if (shortenType == null) {
            throw ErrorCode.ITEM_INVALID_SHORTEN_TYPE.toException();
        }

        // Each kind checks only its own job. For example, a TRAIN item with an idle training queue
        // fails even while construction is running.
        switch (shortenType) {
            case CONSTRUCTION:
                if (!player.getCity().getConstruction().isInProgress()) {
                    throw ErrorCode.ITEM_INVALID_SHORTEN_TARGET.toException();
                }
                break;
            case TRAIN:
                if (!player.getArmy().getTrainingQueue().isInProgress()) {
                    throw ErrorCode.ITEM_INVALID_SHORTEN_TARGET.toException();
                }
                break;
            case MANUFACTURE:
                if (!player.getDefense().getManufactureQueue().isInProgress()) {
                    throw ErrorCode.ITEM_INVALID_SHORTEN_TARGET.toException();
                }
                break;
            case STUDY:
                if (!player.getResearch().getStudy().isInProgress()) {
                    throw ErrorCode.ITEM_INVALID_SHORTEN_TARGET.toException();
                }
                break;
            case CRAFT:
                if (!player.getInventory().getCraftingJob().isInProgress()) {
                    throw ErrorCode.ITEM_INVALID_SHORTEN_TARGET.toException();
                }
                break;
        }

    }

    /**
     * Item checks run before name checks, so a wrong item is reported even when the name is also
     * bad.
     */
    public static void validateNameChange(Item item, String name) {
        if (item == null) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }
        if (!item.isUsable() || item.getEffect() != ItemEffect.USER_NAME_CHANGE) {
            throw ErrorCode.ITEM_INVALID.toException();
        }

        if (name == null) {
            throw ErrorCode.USER_INVALID_NAME.toException();
        }

        int nameLen = name.length();
        // Length counts UTF-16 units, from 2 to 10 inclusive: "ab" passes and an 11-character name
        // fails.
        if (nameLen < 2 || nameLen > 10) {
            throw ErrorCode.USER_INVALID_NAME_LENGTH.toException();
        }

        if(TextFilter.hasIllegalCharacters(name)){
            throw ErrorCode.USER_INVALID_NAME.toException();
        }

        // The reserved word found is passed into the error so it can be shown.
        String bad = Censor.findReserved(name);
        if (bad != null) {
            throw ErrorCode.USER_RESERVED_NAME.toException(bad);
        }
    }

    /**
     * Comments allow 3 to 70 characters. Unlike names they skip the illegal-character test, and a
     * reserved-word hit still reports USER_RESERVED_NAME.
     */
    public static void validateCommentChange(Item item, String comment) {
        if (item == null) {
            throw ErrorCode.ITEM_NOT_EXIST.toException();
        }
        if (!item.isUsable() || item.getEffect() != ItemEffect.USER_COMMENT_CHANGE) {
            throw ErrorCode.ITEM_INVALID.toException();
        }

        if (comment == null) {
            throw ErrorCode.USER_INVALID_COMMENT.toException();
        }

        int commentLen = comment.length();
        if (commentLen < 3 || commentLen > 70) {
            throw ErrorCode.USER_INVALID_COMMENT_LENGTH.toException();
        }

        String bad = Censor.findReserved(comment);
        if (bad != null) {
            throw ErrorCode.USER_RESERVED_NAME.toException(bad);
        }
    }

    public static boolean canUseOn(PlayerState player, MapSector sectorTarget) {
        // && binds tighter than ||. The result is true when the city is unprotected, or the sector
        // is empty, or the player has an alliance whose hasUpgradeItem matches the sector id.
        return !player.getCity().isCityProtected() || sectorTarget.isEmpty() || player.getAlliance().hasAlliance() && player.getAlliance().getAlliance().hasUpgradeItem(sectorTarget.getId());
    }
}
