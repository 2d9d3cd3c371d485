/*
 * Moves a march marker along a straight line on the hex map. Each constructor turns origin and
 * destination tiles into hex pixel positions and converts second-based times to milliseconds.
 * Callers pass the current time in milliseconds to update, then read the position from getX and
 * getY.
 */
package com.belrivio.badger.client.game.world.map.tile;

import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchEvent;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.tile.Tile;

public class MarchMovement {
    private long duration;
    private long startTime;

    private float startX, startY;
    private float endX, endY;
    private float x, y;
    private float progress;

    private int fromTileX, fromTileY;
    private int toTileX, toTileY;

    public MarchMovement(March march) {
        this.fromTileX = Tile.unpackX(march.getOrigin());
        this.fromTileY = Tile.unpackY(march.getOrigin());
        this.toTileX = Tile.unpackX(march.getDestination());
        this.toTileY = Tile.unpackY(march.getDestination());

        this.startX = HexMap.hexX(fromTileX, fromTileY);
        this.startY = HexMap.hexY(fromTileX, fromTileY);
        this.endX = HexMap.hexX(toTileX, toTileY);
        this.endY = HexMap.hexY(toTileX, toTileY);
        // The long literal keeps the millisecond products in long arithmetic.
        this.duration = march.getDuration() * 1000L;
        this.startTime = march.getStartTime() * 1000L;
    }

    public MarchMovement(MarchEvent marchEvent) {
        this.fromTileX = Tile.unpackX(marchEvent.getFirstTier());
        this.fromTileY = Tile.unpackY(marchEvent.getFirstTier());
        this.toTileX = Tile.unpackX(marchEvent.getLastTier());
        this.toTileY = Tile.unpackY(marchEvent.getLastTier());

        this.startX = HexMap.hexX(fromTileX, fromTileY);
        this.startY = HexMap.hexY(fromTileX, fromTileY);
        this.endX = HexMap.hexX(toTileX, toTileY);
        this.endY = HexMap.hexY(toTileX, toTileY);
        this.duration = marchEvent.getDuration() * 1000L;
        this.startTime = marchEvent.getStartTime() * 1000L;
    }

    public void update(long ms) {
        // A zero duration puts the marker at the destination at once, with no division by zero.
        if(duration == 0) {
            progress = 1.0f;
        } else {
            // Progress is capped at 1 but has no lower limit, so a time before startTime gives a
            // negative fraction. Example: duration 10000, ms = startTime + 2500 gives 0.25.
            progress = Math.min(1.0f, ((float) (ms - startTime)) / duration);
        }
        x = startX + (endX - startX) * progress;
        y = startY + (endY - startY) * progress;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * updateTime is in seconds and is scaled to milliseconds. A march that ends exactly at
     * updateTime counts as finished.
     */
    public boolean isFinished(int updateTime) {
        return startTime + duration <= updateTime * 1000L;
    }
}
