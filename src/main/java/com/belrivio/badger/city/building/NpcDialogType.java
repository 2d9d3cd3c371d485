package com.belrivio.badger.city.building;

/**
 * Kinds of dialogue a city NPC can offer; each CityNpc record stores one.
 */
public enum NpcDialogType {
    CHAT,
    BUILDING,
    FAQ,
    CS,
    TIP,
    REWARD
}
