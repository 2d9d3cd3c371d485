package com.belrivio.badger.city.building;

/**
 * Mutable pair of integer grid coordinates with public fields and no equality override.
 */
public class GridPoint {
    public int x, y;

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

}
