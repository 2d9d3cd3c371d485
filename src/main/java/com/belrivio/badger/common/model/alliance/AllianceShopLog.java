/*
 * Describes one shop event, a purchase or a procurement of an item by a player, built through the
 * two static factories. The kind is stored both as an int index for serialization and as a cached
 * enum that getType rebuilds from the index when it is missing.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceShopLog {

    @SerializedName(value = "u") private int playerID;
    @SerializedName(value = "i") private int itemID;
    @SerializedName(value = "t") private int time;


    @SerializedName(value = "p") private int type;

    @Flags private AllianceShopLogType logType;


    /**
     * The log time is copied from player.getCount(), which is the value AllianceShop later orders
     * and expires logs by.
     */
    private static AllianceShopLog create(PlayerState player, AllianceShopItem item, AllianceShopLogType type) {
        AllianceShopLog log = new AllianceShopLog();
        log.playerID = player.getId();
        log.itemID = item.getId();

        log.logType = type;
        // The int index is what gets serialized under "p"; it must stay in step with logType.
        log.type = log.logType.getIndex();

        log.time = player.getCount();
        return log;
    }

    public static AllianceShopLog purchase(PlayerState player, AllianceShopItem item) {
        return create(player, item, AllianceShopLogType.PURCHASE);
    }

    public static AllianceShopLog procure(PlayerState player, AllianceShopItem item) {
        return create(player, item, AllianceShopLogType.PROCURE);
    }

    /**
     * When only the int was filled in, this rebuilds the enum once and caches it; an index outside
     * the enum's range makes fromIndex throw.
     */
    public AllianceShopLogType getType() {
        if (logType == null)
            logType = AllianceShopLogType.fromIndex(type);
        return logType;
    }

    public int getPlayerID() {
        return playerID;
    }

    public int getItemID() {
        return itemID;
    }

    public int getTime() {
        return time;
    }
}
