package com.belrivio.badger.common.model.map.tile;

/**
 * Marker interface with no members, implemented by TileUpgrade.
 */
public interface Upgradeable {
}
