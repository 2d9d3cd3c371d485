/*
 * Holds a map position plus display and user names, serialized under the keys x, y, name and user.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.SerializedName;

/**
 * Data that represent a position on the map
 */
public class MapCoordinate {
    public static int defaultSize = 50;

    @SerializedName("x")
    public int posX;

    @SerializedName("y")
    public int posY;

    @SerializedName("name")
    public String displayName;

    @SerializedName("user")
    public String userName;

    public MapCoordinate() { }

    public MapCoordinate(Tile tile) {
        posX = tile.getX();
        posY = tile.getY();
        displayName = tile.getShortName();
        // The user name is copied only from a tile with a building; otherwise it stays null.
        if(tile.hasBuilding())
            userName = tile.getBuilding().getUserName();
    }
}
