/*
 * Checks the hex grid's arithmetic without a map: HexMap's lookup from a point back to a tile, its
 * step distance, and Tile's packing of a column and row into one int.
 */
package com.belrivio.badger.common.model.map;

import static org.junit.Assert.assertEquals;

import com.belrivio.badger.common.model.map.tile.Tile;

import org.junit.Test;

/** The hex grid rules a tap on the world map and a march's length rest on. */
public class HexRulesTest {

    @Test
    public void aTapOnATilesCentreFindsThatTile() {
        int[] found = new int[2];
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                // Each tile's centre point goes back through nearestHex, which writes the column
                // and row into found.
                HexMap.nearestHex(HexMap.hexX(x, y), HexMap.hexY(x, y), found);
                assertEquals("column of " + x + "," + y, x, found[0]);
                assertEquals("row of " + x + "," + y, y, found[1]);
            }
        }
    }

    @Test
    public void theSixNeighboursOfEitherColumnAreOneStepAway() {
        for (int x = 4; x <= 5; x++) {
            int y = 6;
            // For odd columns the side neighbours shift down one row: at x 4 they are (3,5),
            // (3,6), (5,5) and (5,6), at x 5 they are (4,6), (4,7), (6,6) and (6,7).
            int shift = x & 1;
            int[][] neighbours = {{x, y - 1}, {x, y + 1}, {x - 1, y - 1 + shift}, {x - 1, y + shift}, {x + 1, y - 1 + shift}, {x + 1, y + shift}};
            for (int[] n : neighbours) {
                assertEquals(1, HexMap.hexDistance(x, y, n[0], n[1]));
                assertEquals(1, HexMap.hexDistance(n[0], n[1], x, y));
            }
        }
        assertEquals(4, HexMap.hexDistance(0, 0, 1, 3));
        assertEquals(0, HexMap.hexDistance(7, 7, 7, 7));
    }

    @Test
    public void packedCoordinatesKeepNegativeColumnsApartFromRows() {
        // The column takes the low 16 bits and the row the high ones: -1 keeps only 0xFFFF without
        // spilling into the row, and unpacking restores its sign.
        assertEquals(0x00020003, Tile.packCoords(3, 2));
        assertEquals(0x0000FFFF, Tile.packCoords(-1, 0));
        assertEquals(-1, Tile.unpackX(Tile.packCoords(-1, 0)));
        assertEquals(0, Tile.unpackY(Tile.packCoords(-1, 0)));
        assertEquals(12, Tile.unpackX(Tile.packCoords(12, 5)));
        assertEquals(5, Tile.unpackY(Tile.packCoords(12, 5)));
    }
}
