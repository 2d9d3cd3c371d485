/*
 * Describes one tile animation as plain fields that TileAppearance fills from its JSON list. There
 * are primary and secondary frame sequences, timing and repeat values, and a position offset.
 */
package com.belrivio.badger.client.game.world.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;

public class TileAnimation implements RawDataStructure {
    public String imageFileFormat;
    public int frames;
    public String secondaryImageFileFormat;
    public int secondaryFrames;
    public float frameDuration;
    public float intermission;
    public int repeatCount;
    public float xAdjust;
    public float yAdjust;
}
