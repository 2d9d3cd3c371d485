/*
 * Holds one carnival task as read from serialized data: a category, a target id whose meaning
 * depends on that category, and the points it is worth. The category is resolved lazily and
 * cached. describe turns the condition into localized text by looking up the target through the
 * matching model class, and falls back to a fixed error text when that lookup fails.
 */
package com.belrivio.badger.common.model.carnival;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.Locale;

public class CarnivalCondition {
    @Flags
    private CarnivalCategory category;

    /**
     * Doubles as the category's ordinal when category is absent; see getCategory.
     */
    @SerializedName("c")
    private int amount;

    /**
     * Read per category as a tile record id, troop id, trap id, item id, resource index or item
     * quality level, or shown as a bare number for GET_HERO, UPGRADE_EQUIPMENT and REINFORCE;
     * other categories ignore it.
     */
    @SerializedName("t")
    private int targetId;

    @SerializedName("p")
    private int points;

    /**
     * When no category was set, treats amount as an ordinal of CarnivalCategory and caches the
     * result, so later calls skip the lookup; an amount outside the enum's range throws from
     * fromIndex.
     */
    public CarnivalCategory getCategory() {
        if (category == null) {
            category = CarnivalCategory.fromIndex(amount);
        }
        return category;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getPoints() {
        return points;
    }

    // Text for the condition; falls back to an error string if the target can't be resolved.
    public String describe() {
        String text = null;
        // getCategory runs outside the try, so a failure to resolve the category propagates rather
        // than yielding the error text.
        if (getCategory() == null) {
            text = "(null condition)";
        } else {
            try {
            // Every constant has a case; a constant added to CarnivalCategory without one leaves
            // text null, and describe returns null.
            switch (getCategory()) {
                case ACQUIRE_LOGIN_REWARD:
                    text = Localizer.translate("enum",
                            "CarnivalCategory.ACQUIRE_LOGIN_REWARD.name");
                    break;
                case WIN_BARBARIAN:
                    // If the target lookup throws, either directly or through the chained getter,
                    // the catch below supplies the error text.
                    text = Localizer.translate("enum", "CarnivalCategory.WIN_BARBARIAN.name",
                            TileRecord.findById(targetId).getDialogTitle());
                    break;
                case TRAIN:
                    text = Localizer.translate("enum", "CarnivalCategory.TRAIN.name",
                            Troop.fromId(targetId).getName());
                    break;
                case MANUFACTURE:
                    text = Localizer.translate("enum", "CarnivalCategory.MANUFACTURE.name",
                            Trap.fromId(targetId).getName());
                    break;
                case GET_HERO:
                    text = Localizer.translate("enum", "CarnivalCategory.GET_HERO.name", targetId);
                    break;
                case MARCH_ENERGY:
                    text = Localizer.translate("enum", "CarnivalCategory.MARCH_ENERGY.name");
                    break;
                case GET_VIP_POINT:
                    text = Localizer.translate("enum", "CarnivalCategory.GET_VIP_POINT.name");
                    break;
                case USE_ITEM:
                    text = Localizer.translate("enum", "CarnivalCategory.USE_ITEM.name",
                            Item.getItem(targetId).getName());
                    break;
                case USE_GOLD:
                    text = Localizer.translate("enum", "CarnivalCategory.USE_GOLD.name");
                    break;
                case KILL_PVP:
                    text = Localizer.translate("enum", "CarnivalCategory.KILL_PVP.name");
                    break;
                case MINE_RESOURCE:
                    text = Localizer.translate("enum", "CarnivalCategory.MINE_RESOURCE.name",
                            ResourceType.fromIndex(targetId).getDisplayName());
                    break;
                case WISH_REWARD:
                    text = Localizer.translate("enum", "CarnivalCategory.WISH_REWARD.name");
                    break;
                case BREW:
                    text = Localizer.translate("enum", "CarnivalCategory.BREW.name",
                            Item.getItem(targetId).getName());
                    break;
                case UPGRADE_EQUIPMENT:
                    text = Localizer.translate("enum", "CarnivalCategory.UPGRADE_EQUIPMENT.name",
                            targetId);
                    break;
                case CRAFT_INGREDIENT:
                    text = Localizer.translate("enum", "CarnivalCategory.CRAFT_INGREDIENT.name",
                            ItemQuality.fromLevel(targetId).getDisplayName());
                    break;
                case GET_HONOR_POINT:
                    text = Localizer.translate("enum", "CarnivalCategory.GET_HONOR_POINT.name");
                    break;
                case USE_HONOR_POINT:
                    text = Localizer.translate("enum", "CarnivalCategory.USE_HONOR_POINT.name");
                    break;
                case TRANSPORT_RESOURCE:
                    text = Localizer.translate("enum", "CarnivalCategory.TRANSPORT_RESOURCE.name");
                    break;
                case REINFORCE:
                    text = Localizer.translate("enum", "CarnivalCategory.REINFORCE.name", targetId);
                    break;
                case CONTRIBUTE_ALLIANCE:
                    text = Localizer.translate("enum", "CarnivalCategory.CONTRIBUTE_ALLIANCE.name");
                    break;
            }
            } catch (Exception e) {
                // Locale.ROOT keeps the digits in ASCII; for example, a TRAIN condition whose
                // troop id 7 cannot be resolved yields Err:TRAIN(7). The category is already
                // cached here, so getCategory cannot fail again.
                text = String.format(Locale.ROOT, "Err:%s(%d)", getCategory().toString(), targetId);
            }
        }
        return text;
    }
}
