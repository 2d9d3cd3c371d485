package com.belrivio.badger.city.building;

/**
 * NPC identifiers, used as the key that each CityNpc record carries.
 */
public enum NpcName {
    BRIAN,
    KAY,
    TONY,
    FINN,
    DAVID,
    STORM,
    QAMAR,
    LUNA,
    ALLEN,
    JOHN,
    JOY,
    SAMUEL,
    JENNIE,
    LAGARIA,
    LEONARD,
    GALE
}
