/*
 * Loads every building NPC from clientData/buildingNPC.json once, when the class is initialised.
 * Each NPC can be found by its city field ID, and it supplies localised lines and an image path
 * from its keys.
 */
package com.belrivio.badger.building.npc;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class BuildingNpc implements RawDataStructure {

    private String npcKey;
    private String imageKey;
    private int cityFieldID;
    private int textCount;

    /**
     * Maps a city field ID to an index in buildingNPCs. If two entries share an ID, the later one
     * replaces the earlier one, so lookups return the last.
     */
    private static HashMap<Integer, Integer> npcTable;
    private static BuildingNpc[] buildingNPCs;

    static {

        buildingNPCs = BadgerUtils.readJson(BuildingNpc[].class, "clientData/buildingNPC.json");

        npcTable = new HashMap<Integer, Integer>();

        int i = 0;

        for (BuildingNpc buildingNpc : buildingNPCs) {
            npcTable.put(buildingNpc.getCityFieldID(), i++);
        }

    }

    public static BuildingNpc findByCityFieldID(int id) {
        // Returns null for an ID with no entry in the JSON.
        return npcTable.containsKey(id) ? buildingNPCs[npcTable.get(id)] : null;
    }

    public String getText(int num) {
        // The translation key is npcKey followed by the number, so npcKey "guard" with num 3 looks
        // up "guard3".
        return Localizer.translate("buildingNPC", npcKey + num);
    }

    public String getImagePath() {

        // For imageKey "guard" this gives images_ext/etc/npc_guard001.png.
        return "images_ext/etc/npc_" + imageKey + "001.png";
    }

    public int getCityFieldID() {
        return cityFieldID;
    }

    public int getTextCount() {
        return textCount;
    }

}
