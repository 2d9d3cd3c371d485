/*
 * Groups city actions by what they concern: single resource kinds, or building, research, troop
 * and other activities.
 */
package com.belrivio.badger.city.building;

public enum ActionCategory {
    RESOURCE_FOOD,
    RESOURCE_ORE,
    RESOURCE_SILVER,
    RESOURCE_STONE,
    RESOURCE_WOOD,
    BUILDING,
    RESEARCH,
    TROOP,
    TRAP,
    EQUIPMENT,
    BEER,
    RESOURCE_SUPPORTED
}
