package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds one 16 by 16 square of map tiles, placed by its top-left tile coordinates, together with a
 * revision counter and a bounded history of recently changed coordinates. Single-tile changes go
 * through setTileInternal. Under the block's lock, it stores the tile, bumps the revision, records
 * the coordinate and clears the caches. putTileRaw stores a tile without any of that.
 * applyChangeSet sets the revision to the change set's version. It then either rebuilds the block
 * from a tile list or patches listed positions, giving each tile its terrain from the map.
 */
public class MapBlock {

	private static final int LENGTH0 = 16;
	private int revision;
	private Tile[] tiles;
	private int baseIndex;
	private int originX;
	private int originY;
	private ArrayDeque<Integer> history;
	private volatile ArrayList<Tile> unitsCache;
	private Integer[] keysCache;
	private HexMap mapInfo;

	/**
	 * When false, tiles are marked immutable as they are stored.
	 */
	private static boolean validateTiles;

	public static void setValidateTiles(boolean value) {
		validateTiles = value;
	}

	public static int getBlockCount(HexMap mapInfo) {
		// Rounded up, so a 100-wide map needs 7 block columns.
		int blocksX = BadgerUtils.ceilDiv(mapInfo.getWidth(), LENGTH0);
		int blocksY = BadgerUtils.ceilDiv(mapInfo.getHeight(), LENGTH0);
		return blocksX * blocksY;
	}

	public MapBlock(HexMap mapInfo, int tileX, int tileY) {
		// A block must start on a multiple of 16 on both axes.
		if(tileX % LENGTH0 != 0 || tileY % LENGTH0 != 0) {
			throw new UncheckedException();
		}
		this.mapInfo = mapInfo;
		this.baseIndex = getBlockIndex(mapInfo, tileX, tileY);
		this.originX = tileX;
		this.originY = tileY;
		this.history = new ArrayDeque<Integer>(32);
		tiles = new Tile[LENGTH0 * LENGTH0];
	}

	public static int getBlockIndex(HexMap mapInfo, int tileX, int tileY) {
		// Row-major order: on a 100-wide map, the block holding tile (32, 16) gets index 2 + 1 * 7
		// = 9.
		return tileX / LENGTH0 + tileY / LENGTH0 * BadgerUtils.ceilDiv(mapInfo.getWidth(), LENGTH0);
	}

	private int toLocalIndex(int tileX, int tileY) {
		// Throws for any coordinate outside this block, so callers must route each tile to the
		// block that holds it.
		if(tileX < originX || tileX >= originX + LENGTH0 || tileY < originY || tileY >= originY + LENGTH0) {
			throw new UncheckedException();
		}
		return (tileY - originY) * LENGTH0 + (tileX - originX);
	}

	private void setTileInternal(int x, int y, Tile tile) {
		int index = toLocalIndex(x, y);
		int tileCoord = Tile.packCoords(x, y);
		synchronized(this) {
			this.tiles[index] = tile;
			unitsCache = null;
			// Keeps at most 32 entries by dropping the oldest before adding.
			if(history.size() >= 32) {
				history.remove();
			}
			history.add(tileCoord);
			keysCache = null;
			++this.revision;
		}
	}

	public Tile getTile(int x, int y) {
		return tiles[toLocalIndex(x, y)];
	}

	public void clearTile(int x, int y) {
		setTileInternal(x, y, null);
	}

	public void setTile(Tile value) {
		if(!validateTiles) {
			value.markImmutable();
		}
		setTileInternal(value.getX(), value.getY(), value);
	}

	public void putTileRaw(Tile value) {
		if(!validateTiles) {
			value.markImmutable();
		}
		int index = toLocalIndex(value.getX(), value.getY());
		tiles[index] = value;
	}

	public int getRevision() {
		return revision;
	}

	public synchronized void applyChangeSet(MapChangeSet changes, HexMap map) {
		if(changes != null) {
			// The revision takes the change set's version instead of being incremented, and the
			// history is emptied.
			revision = changes.version;
			unitsCache = null;
			history.clear();
			keysCache = null;
			// A tile list is a full snapshot: the block is cleared first, so tiles not listed
			// become empty.
			if(changes.tileList != null) {
				for (int i = 0; i < tiles.length; ++i) {
					tiles[i] = null;
				}
				for(Tile tile : changes.tileList) {
					tile.setTerrain(map.getTerrain(tile.getX(), tile.getY()));
					tiles[toLocalIndex(tile.getX(), tile.getY())] = tile;
				}
			}
			else {
				for(Map.Entry<Integer, Tile> entry : changes.tileMap.entrySet()) {
					int position = entry.getKey();
					int index = toLocalIndex(Tile.unpackX(position), Tile.unpackY(position));
					Tile value = entry.getValue();
					// A null value clears that position.
					if(value != null) {
						value.setTerrain(map.getTerrain(value.getX(), value.getY()));
					}
					tiles[index] = value;
				}
			}
		}
	}
}
