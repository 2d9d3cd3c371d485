package com.belrivio.badger.city.building;

/**
 * Eight compass directions, listed clockwise starting from south.
 */
public enum Direction {
    SOUTH,
    SOUTH_WEST,
    WEST,
    NORTH_WEST,
    NORTH,
    NORTH_EAST,
    EAST,
    SOUTH_EAST
}
