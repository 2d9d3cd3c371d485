/*
 * Builds report strings in which every piece ends with ';'. Each constant holds a mutable label
 * and a payload that begins with a snapshot of server id, player id, fortress level, game level,
 * cash and five resource amounts. Static helpers compose the event part of a key by joining an
 * operation name and its details through joinParts or joinListParts. Integer codes choose the
 * operation names, and any code not listed becomes "Unknown". Because constants are shared, label
 * and payload persist between uses until they are overwritten.
 */
package com.belrivio.badger.bridge;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;

public enum ReportKey {
    EQUIPMENTS,
    HEROES,
    BUILDING_RESEARCHES,
    TROOPS,
    SUPERVISORS,
    PURCHASE;

    public static int purchaseRoute;
    /**
     * This is per-constant state set by setLabel, appendSnapshot and appendPayload, and it is kept
     * across calls.
     */
    private String label;
    private String payload;

    public String getName() {
        return this.toString();
    }
    public void setLabel(String label) {
        this.label = label;
    }

    // Rebuilds the payload as a ';'-separated snapshot of the player's state.
    public void appendSnapshot(PlayerState state) {
        // Starting from empty makes each call replace the previous snapshot rather than extend it;
        // ten fields follow, each ending with ';'.
        payload = "";
        payload += String.valueOf(GameContext.getSession().getServerId()) + ";";
        payload += String.valueOf(GameContext.getSession().getPlayer().getId()) + ";";
        payload += String.valueOf(state.getCity().getBuildingLevel(CityBuildingType.FORTRESS)) + ";";
        payload += String.valueOf(state.getGame().getLevel()) + ";";
        payload += String.valueOf(state.getInventory().getCash()) + ";";
        payload += String.valueOf(state.getInventory().getResources().silver) + ";";
        payload += String.valueOf(state.getInventory().getResources().food) + ";";
        payload += String.valueOf(state.getInventory().getResources().wood) + ";";
        payload += String.valueOf(state.getInventory().getResources().stone) + ";";
        payload += String.valueOf(state.getInventory().getResources().ore) + ";";
    }

    public void appendPayload(String data) {
        // This snapshots the session's current player, not a passed-in state, then adds data as an
        // eleventh field; data "x" ends the payload with "x;".
        this.appendSnapshot(GameContext.getSession().getPlayer());
        payload += data + ";";
    }

    public String getLabel() {
        return label;
    }

    public String getPayload() {
        return payload;
    }


    /**
     * Each argument gets a trailing ';', so joinParts("a", "b") gives "a;b;" and no arguments give
     * "".
     */
    public static String joinParts(String... args) {
        String result = "";
        for (String a: args) {
            result += a;
            result += ";";
        }
        return result;
    }

    /**
     * List items come first, then the varargs: the list ["1", "2"] with "c" gives "1;2;c;".
     */
    public static String joinListParts(ArrayList<String> listargs, String... args) {
        String result = "";
        for (String a: listargs) {
            result += a;
            result += ";";
        }

        for (String a: args) {
            result += a;
            result += ";";
        }
        return result;
    }

    public static String upgradeKey(int type, boolean isWeapon, ItemQuality itemQuality, int prevLv) {
        String op;
        switch (type) {
            case 1:
                op = "LevelUp";
                break;
            case 2:
                op = "QualityUp";
                break;
            case 3:
                op = "reTierUp";
                break;
            case 4:
                op = "TierUp";
                break;
            default:
                op = "Unknown";
                break;
        }
        // upgradeKey(2, true, q, 3) gives "QualityUp;Weapon_" + q + "_3;", and a false isWeapon
        // writes Armor instead.
        return ReportKey.joinParts(op, (isWeapon ? "Weapon" : "Armor") + "_" + itemQuality.toString() + "_" + String.valueOf(prevLv));
    }

    public static String evolveKey(boolean isLevelUp, int clv, int rank, int advSlot) {
        // For example, evolveKey(true, 10, 3, 1) gives "LevelUp;10_3_1;".
        return ReportKey.joinParts(isLevelUp ? "LevelUp" : "Evolve", String.valueOf(clv) + "_" + String.valueOf(rank) + "_" + String.valueOf(advSlot));
    }

    public static String buildingKey(boolean online, int id) {
        // buildingKey(false, 7) gives "Research;C_7;"; trainKey builds the same shape with Train
        // or Mercenary.
        return ReportKey.joinParts(online ? "Building" : "Research", "C_" + String.valueOf(id));
    }

    public static String trainKey(boolean online, int slot) {
        return ReportKey.joinParts(online ? "Train" : "Mercenary", "C_" + String.valueOf(slot));
    }

    public static String enumKey(ResourceType type, int index) {
        String typeName = type.toString();
        // The index comes before the type name, so index 2 gives "2;" followed by the name and
        // ';'.
        return ReportKey.joinParts(String.valueOf(index), typeName);
    }

    public static String productionKey(int type, ArrayList<Hero> heroes) {
        String name;
        switch (type) {
            case 1:
                name = "Construction";
                break;
            case 2:
                name = "Study";
                break;
            case 3:
                name = "Train";
                break;
            case 4:
                name = "Manufacture";
                break;
            case 5:
                name = "Craft";
                break;
            default:
                name = "Unknown";
                break;
        }
        // Hero meta ids come before the operation name: ids 11 and 12 with type 3 give
        // "11;12;Train;", and an empty list gives just "Train;".
        ArrayList<String> m = new ArrayList<>();
        for (Hero cc: heroes) {
            m.add(String.valueOf(cc.getMetaId()));
        }
        return ReportKey.joinListParts(m, name);
    }

    public static String popupKey(int sessionCount, int k) {
        String eventName;
        switch (k) {
            case 1:
                eventName = "StartingPopup";
                break;
            case 2:
                eventName = "HudPopup";
                break;
            case 3:
                eventName = "ProductList";
                break;
            case 4:
                eventName = "ProductList_Popup";
                break;
            default:
                eventName = "Unknown";
        }
        // For example, popupKey(5, 2) gives "5;HudPopup;".
        return ReportKey.joinParts(String.valueOf(sessionCount), eventName);
    }
}
