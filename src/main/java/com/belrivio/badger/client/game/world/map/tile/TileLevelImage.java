/*
 * Describes a tile's level image as a file format and a position offset, read from JSON.
 */
package com.belrivio.badger.client.game.world.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;

public class TileLevelImage implements RawDataStructure {
    public String imageFileFormat;
    public float xAdjust;
    public float yAdjust;
}
