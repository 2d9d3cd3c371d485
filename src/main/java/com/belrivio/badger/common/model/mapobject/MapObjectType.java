/*
 * Kinds of map object, picked by ordinal from MapObject's state, so their order matters.
 */
package com.belrivio.badger.common.model.mapobject;

public enum MapObjectType {
    CITY, CAPITAL, TILE_USER, TILE_BARBARIAN
}
