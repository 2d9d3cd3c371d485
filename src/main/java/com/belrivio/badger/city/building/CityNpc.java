/*
 * Holds one record per city NPC, read from clientData/cityNPC.json when the class is first
 * initialized and shared through getAll. Each entry ties an NPC name, facing, dialogue kind and
 * building type to a position, size, image and text count. It also carries the pre-hidden, exposed
 * and after-hidden durations.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.Locale;

public class CityNpc implements RawDataStructure {
    private static CityNpc[] cityNPCs;

    static {
        cityNPCs = BadgerUtils.readJson(CityNpc[].class, "clientData/cityNPC.json");
    }

    private NpcName npcKey;
    private Direction direction;
    private NpcDialogType type;
    private CityBuildingType buildingType;
    /**
     * Boxed so that a missing x stays null, which isHidden reports. getX unboxes it, so call getX
     * only for entries that are not hidden.
     */
    private Integer x;
    private int y;
    private String imageKey;
    private int textCount, width, height;
    private float preHiddenDuration, afterHiddenDuration, exposeDuration;


    public static CityNpc[] getAll() {
        return cityNPCs;
    }

    public NpcName getNpcKey() {
        return npcKey;
    }

    public Direction getDirection() {
        return direction;
    }

    public NpcDialogType getType() {
        return type;
    }

    public CityBuildingType getBuildingType() {
        return buildingType;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getImageKey() {
        return imageKey;
    }

    public int getTextCount() {
        return textCount;
    }

    public float getPreHiddenDuration() {
        return preHiddenDuration;
    }

    public float getAfterHiddenDuration() {
        return afterHiddenDuration;
    }

    public float getExposeDuration() {
        return exposeDuration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isHidden() {
        return x == null;
    }

    /**
     * Reads none of this record's fields. The URL comes from the url translation table under "npc"
     * followed by the given number, for example npc3 for 3.
     */
    public String getNpcImageUrl(int helpOrdinal) {
        return Localizer.translate("url", String.format(Locale.ROOT, "npc%d", helpOrdinal));
    }
}
