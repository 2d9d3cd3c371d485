/*
 * Client-side model of the hex world: terrain and tile types come from HexMap, server-sent tiles
 * live in MapBlock chunks whose origins sit on multiples of 16, and any other tile is built lazily
 * into cachedTiles. init() must run before getTile, setTile or createTile, since it sets the
 * player and allocates the chunk array and cache. The class also keeps march events per region in
 * a TileGrid, subscribes the server to regions under the view, scripts the tutorial city and
 * neighbour tiles, and caches one movement mask.
 */
package com.belrivio.badger.switchmap;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchEvent;
import com.belrivio.badger.common.model.army.MarchState;
import com.belrivio.badger.common.model.army.TileGrid;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.common.model.map.HexDirection;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.HexRingDirection;
import com.belrivio.badger.common.model.map.MapBlock;
import com.belrivio.badger.common.model.map.MapChangeSet;
import com.belrivio.badger.common.model.map.Offsettable;
import com.belrivio.badger.common.model.map.ScoreEntry;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.tutorial.TutorialTrigger;
import com.belrivio.badger.player.IntRect;
import com.belrivio.badger.event.GameEvent;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WorldMap {

	/**
	 * Region indices under the view's four corners, rebuilt on each updateVisibleAreas call; at
	 * most four entries.
	 */
	IntSet visibleAreas = new IntSet();
	HexMap tiles = new HexMap();
	private TileGrid regions = new TileGrid();
	/**
	 * Fallback tiles built by getTile for coordinates no chunk holds, keyed by packed coordinates;
	 * reset() empties it.
	 */
	private IntMap<Tile> cachedTiles;
	private MapBlock[] chunks;
	private long lastSubscribeTime;
	private long selectedMarchId;
	/**
	 * cachedHash, cachedValue and cachedDiagonal hold the single getMoveMask result; cacheSet
	 * stays false until its first call.
	 */
	private int cachedHash;
	private int cachedValue;
	private boolean cachedDiagonal;
	private boolean cacheSet;

	private PlayerState player;


	public void init() {
		player = GameContext.getSession().getPlayer();

		tiles.load();

		regions.setSize(tiles.getWidth(), tiles.getHeight());

		int blockCount = MapBlock.getBlockCount(tiles);
		selectedMarchId = -1;
		cachedTiles = new IntMap<>();
		chunks = new MapBlock[blockCount];
	}


	/**
	 * player is null afterwards, and getTile and createTile read it, so init() must run again
	 * before tile lookups.
	 */
	public void reset() {
		player = null;
		// Skipped when init() never ran, since cachedTiles and chunks are then both null.
		if (cachedTiles != null) {
			cachedTiles.clear();
			Arrays.fill(chunks, null);
		}
	}


	public HexMap getMap() {
		return tiles;
	}


	public int getTileValue(int x, int y) {
		return tiles.getTileType(x, y);
	}


	/**
	 * Lookup order: a server tile in the chunk, then cachedTiles, then a new tile built from
	 * preferences or TileRecord and cached; out-of-bounds coordinates give null.
	 */
	public Tile getTile(int x, int y) {
		if (!tiles.inBounds(x, y)) {
			return null;
		}

		int tileIndex = Tile.packCoords(x, y);
		int chunkIndex = MapBlock.getBlockIndex(tiles, x, y);

		MapBlock chunk = chunks[chunkIndex];
		if (chunk != null) {
			Tile tile = chunk.getTile(x, y);
			if (tile != null) {
				return tile;
			}
		}

		Tile tile = cachedTiles.get(tileIndex);

		if (tile == null) {
			Terrain terrain = tiles.getTerrain(x, y);
			// While the first-time preference is on, the city tile and the tiles at (-1,-2) and
			// (+1,-2) from it are scripted by createTile; any other coordinate gets null there and
			// falls through to the record lookup.
			if (player.getPreferences().isFirstTimeEnabled()) {
				tile = createTile(tileIndex, terrain);
				if (tile != null) {
					cachedTiles.put(tileIndex, tile);
					return tile;
				}
			}
			TileRecord info = TileRecord.findById(getTileValue(x, y));
			if (info == null) {
				tile = Tile.create(tileIndex, 0, terrain);
			} else {
				tile = Tile.create(tileIndex, info.getId(), terrain);
			}
			cachedTiles.put(tileIndex, tile);
		}

		return tile;
	}


	public Tile getTile(int index) {
		return getTile(Tile.unpackX(index), Tile.unpackY(index));
	}


	public void requestTile(int x, int y, Callback<Tile> callback) {
		// Goes through TileCallback, which sets terrain and registers SITE or BARBARIAN_CAMP tiles
		// before the caller's callback runs.
		GameContext.getServerApi().fetchWorldDetail(x, y, new TileCallback(this, callback));
	}


	private MapBlock getChunk(int chunkIndex) {
		MapBlock chunk = chunks[chunkIndex];
		if (chunk == null) {
			// Chunk indices run row by row, blocksWide per row: with blocksWide 7, index 9 starts
			// at x0 32, y0 16.
			int blocksWide = BadgerUtils.ceilDiv(tiles.getWidth(), 16);
			int x0 = (chunkIndex % blocksWide) * 16;
			int y0 = (chunkIndex / blocksWide) * 16;
			chunk = new MapBlock(tiles, x0, y0);
			chunks[chunkIndex] = chunk;
		}
		return chunk;
	}


	public void setTileData(int chunkIndex, MapChangeSet map) {
		getChunk(chunkIndex).applyChangeSet(map, tiles);
	}


	/**
	 * A null tile clears that slot; otherwise the tile's terrain is replaced with the hex map's
	 * before storing, and the chunk is created when absent.
	 */
	public void setTile(int packedCoords, Tile tile) {
		int x = Tile.unpackX(packedCoords);
		int y = Tile.unpackY(packedCoords);
		int chunkIndex = MapBlock.getBlockIndex(tiles, x, y);
		MapBlock chunk = getChunk(chunkIndex);
		if (tile == null) {
			chunk.clearTile(x, y);
		} else {
			tile.setTerrain(tiles.getTerrain(tile.getX(), tile.getY()));
			chunk.setTile(tile);
		}
	}


	/**
	 * Only SITE and BARBARIAN_CAMP tiles are stored, via putTileRaw; the chunk origin is the tile
	 * position rounded down to multiples of 16, so tile (37, 20) gives (32, 16).
	 */
	void registerSpecialTile(Tile tile) {
		if (tile.getType() == TileType.SITE || tile.getType() == TileType.BARBARIAN_CAMP) {
			int chunkIndex = MapBlock.getBlockIndex(tiles, tile.getX(), tile.getY());
			MapBlock chunk = chunks[chunkIndex];
			if (chunk == null) {
				int x0 = (tile.getX() / 16) * 16;
				int y0 = (tile.getY() / 16) * 16;
				chunk = new MapBlock(tiles, x0, y0);
				chunks[chunkIndex] = chunk;
			}
			chunk.putTileRaw(tile);
		}
	}


	/**
	 * Rebuilds the city tile and the tiles at (-1,-2) and (+1,-2) from it, resets the last march
	 * returned by getAllMarches onto one of them according to the trigger, then stores all three
	 * tiles in their chunks.
	 */
	public void triggerScriptedEvent(TutorialTrigger trigger) {
		int cityTile = player.getCity().getTileId();
		int bandit1 = Tile.packCoords(Tile.unpackX(cityTile) - 1, Tile.unpackY(cityTile) - 2);
		int bandit2 = Tile.packCoords(Tile.unpackX(cityTile) + 1, Tile.unpackY(cityTile) - 2);

		Tile city = createTile(cityTile, Terrain.PLAINS);
		Tile bandit1Tile = createTile(bandit1, Terrain.PLAINS);
		Tile bandit2Tile = createTile(bandit2, Terrain.PLAINS);

		PlayerState player = GameContext.getSession().getPlayer();
		March bugMarch = null;
		for (March liveMarch : player.getMarches().getAllMarches()) {
			bugMarch = liveMarch;
		}

		// With no march only the three tiles are replaced; a trigger not listed leaves the march
		// untouched.
		if (bugMarch != null) switch (trigger) {
		case AFTER_ATTACK_BARBARIAN:
			bugMarch.reset(bandit1Tile);
			bandit1Tile.getSiteState().assignMarch(bugMarch);
			setSelectedMarch(-1);
			break;
		case MINING_FARM:
			bugMarch.setOwner(new PlayerProfile(player, null));
			bugMarch.setExtra(5000);
			bugMarch.reset(bandit2Tile);
			bandit2Tile.getPlantationState().stationMarch(bugMarch, player.getId());
			bandit2Tile.getPlantationState().refresh();
			break;
		case AFTER_MINING_RESOURCE:
			bugMarch.getArmy().addResources(new Resources(5000, 0, 0, 0, 0));
			bugMarch.reset(bandit2Tile);
			bandit2Tile.getSiteState().assignMarch(bugMarch);
			break;
		case AFTER_WITHDRAW:
			bugMarch.reset(city);
			break;
		}

		// Stored through setTile, which replaces each tile's terrain with the hex map's; as chunk
		// tiles, getTile returns them ahead of cachedTiles.
		setTile(cityTile, city);
		setTile(bandit1, bandit1Tile);
		setTile(bandit2, bandit2Tile);

		if (bugMarch != null) {
			// Once placed on a tile, the march is stored in the market again and MarchUpdated is
			// dispatched.
			player.getMarches().updateMarch(bugMarch);
			GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
		}
	}


	/**
	 * Returns a tile only for the player's city and its two scripted neighbours, null elsewhere.
	 * The city tile carries a City loaded from the player; each neighbour is an empty plains tile
	 * once its tutorial trigger is recorded, otherwise a fixed record id on the given terrain.
	 */
	public Tile createTile(int tileIndex, Terrain terrain) {
		int x = player.getCity().getTileId();
		Tile tile = null;
		if (tileIndex == x) {
			tile = Tile.create(tileIndex, 0, terrain);
			City city = new City();
			city.load(player, null);
			tile.getSiteState().setCapture(city);
		} else if (tileIndex == Tile.packCoords(Tile.unpackX(x) - 1, Tile.unpackY(x) - 2)) {
			tile = player.getPreferences().hasTutorialTrigger(TutorialTrigger.AFTER_ATTACK_BARBARIAN.ordinal()) ? Tile.create(tileIndex, 0, Terrain.PLAINS) : Tile.create(tileIndex, 41001, terrain);
		} else if (tileIndex == Tile.packCoords(Tile.unpackX(x) + 1, Tile.unpackY(x) - 2)) {
			tile = player.getPreferences().hasTutorialTrigger(TutorialTrigger.AFTER_MINING_RESOURCE.ordinal()) ? Tile.create(tileIndex, 0, Terrain.PLAINS) : Tile.create(tileIndex, 42001, terrain);
		}
		return tile;
	}


	/**
	 * Compared as sets: equal size with every entry of area present in indices means unchanged, so
	 * {3,5} against {5,3} is unchanged and {3,5} against {3} changed.
	 */
	private boolean areaChanged(int[] area, IntSet indices) {
		boolean changed = true;

		if (area.length == indices.size) {
			changed = false;
			for (int region : area) {
				if (!indices.contains(region)) {
					changed = true;
					break;
				}
			}
		}
		return changed;
	}


	/**
	 * The chunk's revision, or 0 for a chunk never created; sent as the type field of each
	 * subscription entry.
	 */
	private int getChunkTileCount(int regionIndex) {
		return chunks[regionIndex] == null ? 0 : chunks[regionIndex].getRevision();
	}


	/**
	 * Collects the regions under the view's corners; when that set differs from the stored one it
	 * is saved and the 750 ms subscription delay restarts, and once the delay passes
	 * world/subscribeAreas is sent with each region's added count and chunk revision.
	 */
	public void updateVisibleAreas(IntRect view) {
		PlayerState player = GameContext.getSession().getPlayer();
		if (player == null) {
			return;
		}

		int x0 = view.x;
		int x1 = view.x + view.width - 1;
		int y0 = view.y;
		int y1 = view.y + view.height - 1;
		visibleAreas.clear(4 * 4);
		visibleAreas.add(regions.indexOf(x0, y0));
		visibleAreas.add(regions.indexOf(x0, y1));
		visibleAreas.add(regions.indexOf(x1, y0));
		visibleAreas.add(regions.indexOf(x1, y1));
		// Drops -1 so that value never reaches the stored areas or the subscription.
		visibleAreas.remove(-1);

		if (areaChanged(player.getMarches().getVisibleAreas(), visibleAreas)) {
			// Uses the old areas: if none were stored yet this becomes 0, so the first
			// subscription goes out on this same call; otherwise it waits 750 ms after the latest
			// change.
			lastSubscribeTime = player.getMarches().getVisibleAreas().length > 0 ? System.currentTimeMillis() : 0;
			int[] indices = new int[visibleAreas.size];
			IntSet.IntSetIterator it = visibleAreas.iterator();
			for (int i = 0; it.hasNext; i += 1) {
				indices[i] = it.next();
			}
			player.getMarches().setVisibleAreas(indices);
		}

		// Each change within 750 ms restarts the wait, so quick panning sends one request after
		// the view settles.
		if (lastSubscribeTime + 750 < System.currentTimeMillis()) {
			// no further subscription until the visible areas change again
			lastSubscribeTime = Long.MAX_VALUE - 750;
			int[] visibleAreas = player.getMarches().getVisibleAreas();
			ScoreEntry[] entries = new ScoreEntry[visibleAreas.length];
			for (int i = 0; i < entries.length; i++) {
				entries[i] = new ScoreEntry();
				entries[i].id = visibleAreas[i];
				entries[i].mana = regions.getCell(visibleAreas[i]).getAddedCount();
				entries[i].type = getChunkTileCount(visibleAreas[i]);
			}
			GameContext.getServerApi().sendArgs("world/subscribeAreas", new Object[]{entries});
		}
	}


	/**
	 * Each stored region's events are copied into one HashMap keyed by Long, so events sharing a
	 * key across regions come back once; null when there is no player.
	 */
	public Collection<MarchEvent> getMarches() {
		PlayerState player = GameContext.getSession().getPlayer();
		if (player == null) {
			return null;
		}

		HashMap<Long, MarchEvent> marches = new HashMap<>();
		int[] visibleAreas = player.getMarches().getVisibleAreas();
		for (int index : visibleAreas) {
			regions.getCell(index).copyInto(marches);
		}
		return marches.values();
	}


	/**
	 * Adds each event to every region regions.findPath returns for it, then overwrites region
	 * values from valueMap; MarchUpdated fires only when events were present, not for value-only
	 * updates.
	 */
	public void updateMarches(MarchState marches) {
		PlayerState player = GameContext.getSession().getPlayer();
		if (player == null) {
			return;
		}

		int playerId = player.getId();
		for (MarchEvent event : marches.events) {
			for (int region : regions.findPath(event, playerId)) regions.getCell(region).add(event, player.getCount());
		}

		for (Map.Entry<Integer, Integer> pair : marches.valueMap.entrySet()) {
			regions.getCell(pair.getKey()).setValue(pair.getValue());
		}

		if (marches.events.size() > 0) {
			GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
		}
	}


	public int getTileOwner(int x, int y) {
		return tiles.getRegionIndex(x, y);
	}


	/**
	 * -1 means no selection; otherwise the march is looked up by id on every call rather than
	 * held.
	 */
	public March getSelectedMarch() {
		return selectedMarchId == -1 ? null : GameContext.getSession().getPlayer().getMarches().getMarch(selectedMarchId);
	}


	public void setSelectedMarch(long selectedMarchId) {
		this.selectedMarchId = selectedMarchId;
	}


	/**
	 * One bit per direction, set where the neighbouring tile can be entered.
	 */
	public int getMoveMask(int hash, boolean diagonal) {
		// One result is cached, keyed by hash and diagonal.
		int x = Tile.unpackX(hash);
		int y = Tile.unpackY(hash);
		// Nothing else resets cacheSet, so repeating a query returns the stored mask even if tiles
		// have changed since.
		if (cacheSet && cachedHash == hash && cachedDiagonal == diagonal) {
			return cachedValue;
		}

		cacheSet = true;
		cachedDiagonal = diagonal;
		cachedHash = hash;
		cachedValue = 0;
		Offsettable[] dirs = HexDirection.values();
		if (diagonal) {
			dirs = HexRingDirection.values();
		}
		for (Offsettable other : dirs) {
			// Bits fill from the high end in dirs order, so the first direction ends in the
			// highest bit: with six entries where only the first and last pass, the mask is
			// 0b100001, that is 33.
			cachedValue = cachedValue << 1;
			int x2 = x + other.getDepth();
			// The row offset depends on column parity (x & 1), as in an offset hex layout where
			// odd and even columns shift their neighbours differently.
			int y2 = y + other.getOffset(x & 1);
			// A direction passes only for a water tile whose region has no active unit and, for a
			// player in an alliance, whose region index is not upgrade-unlocked; INFLUENCER,
			// VILLAGE and allowed PLANTATION tiles then clear the bit again.
			if (!tiles.isWater(x2, y2) || tiles.getRegion(x2, y2).hasActiveUnit()) {
				continue;
			}
			if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
				if (GameContext.getSession().getPlayer().getAlliance().getAlliance().isUpgradeUnlocked(tiles.getRegionIndex(x2, y2))) {
					continue;
				}
			}
			cachedValue = cachedValue | 0x1;
			// getTile may build and cache a tile here, so this query can grow cachedTiles.
			Tile tile = getTile(x2, y2);
			if (tile != null) {
				switch (tile.getType()) {
				case INFLUENCER:
				case VILLAGE:
					cachedValue = cachedValue & ~0x1;
					break;
				case PLANTATION:
					if (tile.getPlantationState().isAllowed(GameContext.getSession().getPlayer().getId())) {
						cachedValue = cachedValue & ~0x1;
					}
					break;
				}
			}
		}

		return cachedValue;
	}

}
