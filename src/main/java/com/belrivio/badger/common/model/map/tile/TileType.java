package com.belrivio.badger.common.model.map.tile;

/**
 * Kinds of tile; TileLoader's switch handles each one differently.
 */
public enum TileType {
	SITE, INFLUENCER, CAPITAL, VILLAGE, PLANTATION, BARBARIAN_CAMP
}
