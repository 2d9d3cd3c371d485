/*
 * Holds the hex world as a width × height grid in offset layout, where odd columns sit half a row
 * lower and each cell stores a tile type and a region index. Loading is deferred: load registers a
 * MapLoadTask, and that task's load calls parseMap. parseMap reads the JSON sectors and renumbers
 * them. It then stamps capitals, units and points into tileTypes and grows regions from weighted
 * pivots in the binary file. Finally it derives region adjacency, border flags and per-region
 * bounds. Region index 0 stands for sea, and lookups outside the grid fall back to it. Static
 * helpers convert grid cells to plane coordinates and measure distances.
 */
package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class HexMap {
    /**
     * Vertical distance between row centers for hexes that are 1 wide corner to corner (sqrt(3)/2
     * ≈ 0.866); columns are 0.75 apart, as hexX uses.
     */
    public static final float ROW_HEIGHT = (float) Math.sqrt(3f) / 2f;

    /**
     * Six (x, y) corner offsets from a hex center, flat edges top and bottom, starting at the
     * right corner and turning through positive y.
     */
    public static final float[] HEX_CORNERS = {
            0.5f,             0f,
            0.25f,            ROW_HEIGHT / 2f,
            -0.25f,           ROW_HEIGHT / 2f,
            -0.5f,            0f,
            -0.25f,           -ROW_HEIGHT / 2f,
            0.25f,            -ROW_HEIGHT / 2f
    };

    private int width;
    private int height;

    /**
     * Row-major per-cell arrays indexed by y * width + x; a tileTypes value of 0 means nothing was
     * stamped on the cell.
     */
    private int[] tileTypes;
    /**
     * Holds dense region ids starting at 1; regions[0] is never filled, so index 0 reads as sea
     * everywhere.
     */
    private int[] regionIndexes;
    private MapSector[] regions;

    /**
     * Per-region neighbour sets, filled both ways; regionBorders is true when a region touches a
     * null slot or a sector with count 0.
     */
    private HashSet<Integer>[] neighbors;
    private boolean[] regionBorders;

    /**
     * Per-region bounding boxes of their cells, and per-cell flags for cells that touch another
     * region.
     */
    private MapBounds[] regionCells;
    private boolean[] cellBorders;


    public static float hexX(int col, int row) {
        return 0.75f * col;
    }

    public static float hexY(int col, int row) {
        // Odd columns are shifted by half a row: hexY(0, 0) is 0 and hexY(1, 0) is 0.433.
        return row * ROW_HEIGHT + ROW_HEIGHT / 2f * (col & 1);
    }

    /**
     * Counts steps between offset cells: moving |dx| columns reaches a band of rows around y1 at
     * no extra cost, and each row beyond the band costs one more step. Example: (0,0)→(1,0) has
     * odd dx 1, band -1..0, result 1; (0,0)→(0,3) has band 0..0, result 0 + 3 = 3.
     */
    public static int hexDistance(int x1, int y1, int x2, int y2) {
        int longDist = Math.abs(x2 - x1);
        int minRow;
        int maxRow;
        if ((longDist & 1) == 0) {
            minRow = y1 - longDist / 2;
            maxRow = y1 + longDist / 2;
        } else {
            // With odd dx the band is one row longer on one side: toward lower rows for even x1,
            // toward higher rows for odd x1, matching the half-row shift.
            minRow = y1 - longDist / 2 - 1 + (x1 & 1);
            maxRow = y1 + longDist / 2 + (x1 & 1);
        }
        if (y2 < minRow) {
            return longDist + minRow - y2;
        } else if (y2 > maxRow) {
            return longDist + y2 - maxRow;
        }
        return longDist;
    }

    // Picks the closer of the two candidate hex centers around the given point.
    public static void nearestHex(float x, float y, int[] result) {
        // col truncates to the column strip left of the point, and row counts half rows, so the
        // answer is column col or col + 1. Example: x 0.8, y 0.5 give col 1, row 1, and candidates
        // (1, 0) and (2, 1). (1, 0) at (0.75, 0.433) is closer, so result is {1, 0}.
        int col = (int) (x / 0.75f);
        int row = (int) (2 * y / ROW_HEIGHT);
        int halfRow = row / 2;

        int colParity = col & 1;
        int rowParity = row & 1;

        int secondCol = col + 1;
        int secondRow = halfRow + (rowParity & colParity);

        // Adds one row only for an even column with an odd half-row; the second candidate adds one
        // only when both parities are odd.
        int firstRow = halfRow + (~colParity & rowParity);
        float firstDistance = squaredDistance(hexX(col, firstRow), hexY(col, firstRow), x, y);
        float secondDistance = squaredDistance(hexX(secondCol, secondRow), hexY(secondCol, secondRow), x, y);

        // Ties go to the left candidate; result needs room for two ints and receives {col, row}.
        if (firstDistance <= secondDistance) {
            result[0] = col;
            result[1] = firstRow;
        } else {
            result[0] = secondCol;
            result[1] = secondRow;
        }
    }

    public static float squaredDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    /**
     * Plane distance between cell centers, so column parity matters: (0,0)→(1,0) gives 0.75² +
     * 0.433² = 0.75.
     */
    public static float squaredHexDistance(int x1, int y1, int x2, int y2) {
        float xDelta = hexX(x2, y2) - hexX(x1, y1);
        float yDelta = hexY(x2, y2) - hexY(x1, y1);
        return xDelta * xDelta + yDelta * yDelta;
    }

    public static float euclideanHexDistance(int x1, int y1, int x2, int y2) {
        return (float) Math.sqrt(squaredHexDistance(x1, y1, x2, y2));
    }

    /**
     * Touches the tile records before registering the task, since parseMap looks up capital tiles
     * through TileRecord.
     */
    public void load() {
        TileRecord.getAll();

        DataRegistry.register(new MapLoadTask(this));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean inBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    /**
     * Returns -1 off the grid; getTileType and getRegionIndex turn that into 0.
     */
    public int indexOf(int x, int y) {
        return inBounds(x, y) ? y * width + x : -1;
    }

    public boolean isWater(int x, int y) {
        Terrain terrain = getTerrain(x, y);
        return terrain.isInteractive();
    }


    public int getTileType(int x, int y) {
        int index = indexOf(x, y);
        return index == -1 ? 0 : tileTypes[index];
    }

    /**
     * A tile type with no TileRecord reads as not a capital.
     */
    public boolean isCapital(int x, int y) {
        int tileType = getTileType(x, y);
        TileRecord tile = TileRecord.findById(tileType);
        return tile != null && tile.getType() == TileType.CAPITAL;
    }

    private void addInfluencers(Resources res, int x, int y) {
        int tile = getTileType(x, y);
        TileRecord zone = TileRecord.findById(tile);
        if (zone != null && zone.getType() == TileType.INFLUENCER) {
            res.add(zone.getInfluencer().getBuff());
        }
    }

    /**
     * Only cells with tile type 0 yield resources; stamped cells give null rather than an empty
     * Resources. The result is the terrain boost of the cell's region, which is sea for region 0.
     */
    public Resources getTileResources(int x, int y) {
        if (getTileType(x, y) != 0) {
            return null;
        }
        Resources res = new Resources();
        Terrain terrain = getTerrain(x, y);
        Resources boost = terrain.getBoost();
        res.add(boost);
        return res;
    }

    public Resources getNeighborResources(int x, int y) {
        if (getTileType(x, y) != 0) {
            return null;
        }

        // Visits the six neighbours in offset layout: one row up and down in the same column, then
        // two rows in each side column shifted by x's parity. For x = 2 the side rows are y - 1
        // and y; for x = 3 they are y and y + 1.
        Resources res = new Resources();
        addInfluencers(res, x, y - 1);
        addInfluencers(res, x, y + 1);

        addInfluencers(res, x - 1, y - 1 + (x & 1));
        addInfluencers(res, x - 1, y + (x & 1));

        addInfluencers(res, x + 1, y - 1 + (x & 1));
        addInfluencers(res, x + 1, y + (x & 1));

        return res;
    }
    
    /**
     * Sums the terrain boost and the neighbouring influencer buffs into one Resources, with the
     * same null rule for stamped cells.
     */
    public Resources getAllResources(int x, int y) {
        if (getTileType(x, y) != 0) {
            return null;
        }

        Resources res = new Resources();
        Terrain terrain = getTerrain(x, y);
        Resources boost = terrain.getBoost();
        res.add(boost);

        addInfluencers(res, x, y - 1);
        addInfluencers(res, x, y + 1);

        addInfluencers(res, x - 1, y - 1 + (x & 1));
        addInfluencers(res, x - 1, y + (x & 1));

        addInfluencers(res, x + 1, y - 1 + (x & 1));
        addInfluencers(res, x + 1, y + (x & 1));

        return res;
    }

    public int getRegionIndex(int x, int y) {
        int index = indexOf(x, y);
        return index == -1 ? 0 : regionIndexes[index];
    }

    /**
     * Off-map and sea cells give regions[0], which parseMap leaves null.
     */
    public MapSector getRegion(int x, int y) {
        return regions[getRegionIndex(x, y)];
    }

    public MapSector getRegionById(int regionId) {
        return regions[regionId];
    }

    public int getRegionCount() {
        return regions.length;
    }

    public Terrain getTerrain(int x, int y) {
        return getRegionTerrain(getRegionIndex(x, y));
    }

    /**
     * Index 0, indexes past the end and empty slots all read as sea.
     */
    public Terrain getRegionTerrain(int regionIndex) {
        return regionIndex <= 0 ||
                regionIndex >= regions.length ||
                regions[regionIndex] == null ?
                Terrain.SEA : regions[regionIndex].getTerrain();
    }


    // Each pivot record is 16 little-endian bytes: x, y, weight, region id.
    private ArrayList<Pivot> readPivots(MapData data) {
        // pivotCount only presizes the list; records are read until the stream ends.
        ArrayList<Pivot> pivots = new ArrayList<Pivot>(data.pivotCount);
        InputStream is = BadgerUtils.openStream("data/map.bin");
        try {
            byte[] buf = new byte[8096];
            int readCnt;
            int filled = 0;
            // The first filled bytes are a partial record carried over from the previous read; new
            // data is appended after them.
            while ((readCnt = is.read(buf, filled, buf.length - filled)) > 0) {
                readCnt += filled;
                ByteBuffer byteBuffer = ByteBuffer.wrap(buf, 0, readCnt)
                        .order(ByteOrder.LITTLE_ENDIAN);
                // Decodes readCnt / 16 whole records; for example, 40 bytes give 2 records with 8
                // bytes left over.
                for (int i = 0; i < readCnt / 4 / 4; ++i) {
                    Pivot pivot = new Pivot();
                    pivot.x = byteBuffer.getInt();
                    pivot.y = byteBuffer.getInt();
                    pivot.weight = byteBuffer.getFloat();
                    pivot.regionId = byteBuffer.getInt();
                    pivots.add(pivot);
                }
                // Moves the trailing partial record to the front so the next read completes it.
                filled = readCnt % 16;
                System.arraycopy(buf, readCnt - filled, buf, 0, filled);
            }
            is.close();
        } catch (IOException e) {
            throw new UncheckedException(e);
        }
        return pivots;
    }

    /**
     * Treats an off-grid point as a sea pivot of weight 1.5; if it is cheaper than the cell's
     * current cost, the cell reverts to region 0.
     */
    private void relaxCell(float[] costs, int x, int y, int px, int py) {
        int index = y * width + x;
        float sqDist = squaredHexDistance(px, py, x, y);
        float cost = 1.5f * sqDist;
        if (costs[index] > cost) {
            costs[index] = cost;
            regionIndexes[index] = 0;
        }
    }

    // Turns cells near the map edges back into sea when an edge point is closer than their pivot.
    private void propagateCosts(float[] costs) {
        for (int i = 0; i < height; ++i) {
            // (i + 3) / 7 * 7 rounds i to the nearest multiple of 7, so rows 0..3 use 0 and rows
            // 4..10 use 7. Only the ten cells nearest each edge are tested.
            int shore = (i + 3) / 7 * 7;

            for (int j = 0; j < 10; ++j) {
                // Edge points sit one column outside the grid, at -1 and at width.
                relaxCell(costs, j, i, -1, shore);
            }

            for (int j = width - 10; j < width; ++j) {
                relaxCell(costs, j, i, width,  shore);
            }
        }

        for (int i = 0; i < width; ++i) {
            int shore = (i + 3) / 7 * 7;

            for (int j = 0; j < 10; ++j) {
                relaxCell(costs, i, j, shore, -1);
            }

            for (int j = height - 10; j < height; ++j) {
                relaxCell(costs, i, j, shore, height);
            }
        }
    }

    /**
     * Out-of-range region ids read as non-border.
     */
    public boolean isBorderRegion(int region) {
        return region < 0 || region >= regionBorders.length ? false : regionBorders[region];
    }

    public Set<Integer> getNeighborRegions(int region) {
        return neighbors[region];
    }

    /**
     * A march into a region that has content (a capital region, level above 0) must start from
     * territory next to it; empty regions and sea need no adjacency.
     */
    public boolean requiresAdjacency(int x, int y) {
        MapSector region = getRegion(x, y);
        return region != null && !region.isEmpty();
    }

    /**
     * Grows regions as a weighted nearest-pivot partition: a cell within 20 columns and rows of a
     * pivot takes the region whose pivot has the lowest weight × squared plane distance. Cells no
     * pivot reaches stay 0.
     */
    private void assignRegions(HashMap<Integer, Integer> mapping, MapData data) {
        float[][][] distancesCache = new float[2][41][41];
        float[] costs = new float[width * height];
        int maxDistance = 20;

        ArrayList<Pivot> pivots = readPivots(data);

        // The distance depends only on the offset and the start column's parity, so one 41 × 41
        // table per parity serves every pivot. Entry [p][dy + 20][dx + 20] is the distance from
        // column p, row 0 to column p + dx, row dy.
        for (int i = 0; i < 2; ++i) {
            for (int j = -maxDistance; j <= maxDistance; ++j) {
                for (int k = -maxDistance; k <= maxDistance; ++k) {
                    distancesCache[i][j + maxDistance][k + maxDistance] =
                            squaredHexDistance(i, 0, i + k, j);
                }
            }
        }

        for (Pivot pivot : pivots) {
            int minX = Math.max(0, pivot.x - maxDistance);
            int maxX = Math.min(width - 1, pivot.x + maxDistance);
            int minY = Math.max(0, pivot.y - maxDistance);
            int maxY = Math.min(height - 1, pivot.y + maxDistance);
            int parity = pivot.x & 1;
            for (int j = minY; j <= maxY; ++j) {
                for (int k = minX; k <= maxX; ++k) {
                    float sqDist = distancesCache
                            [parity]
                            [j - pivot.y + maxDistance]
                            [k - pivot.x + maxDistance];
                    float cost = pivot.weight * sqDist;

                    int index = k + j * width;
                    // costs start at 0, so the regionIndexes test lets the first pivot claim an
                    // unassigned cell. Later pivots replace it only when strictly cheaper, so ties
                    // keep the earlier pivot in file order.
                    if (regionIndexes[index] == 0 || costs[index] > cost) {
                        // Pivots carry file region ids; mapping converts them to the dense ids
                        // parseMap assigned.
                        regionIndexes[index] = mapping.get(pivot.regionId);
                        costs[index] = cost;
                    }
                }
            }
        }

        // Edge relaxation runs after all pivots so it compares against final costs.
        propagateCosts(costs);
    }

    /**
     * Each cell checks only its lower-left, lower and lower-right neighbours. addNeighbor records
     * each pair both ways and marks both cells, so the upper three are covered when those cells
     * are visited. Off-map neighbours read as region 0.
     */
    private void buildBorders() {
        neighbors = new HashSet[regions.length];
        regionCells = new MapBounds[regions.length];
        for (int i = 0; i < regions.length; ++i) {
            neighbors[i] = new HashSet<Integer>();
            regionCells[i] = new MapBounds();
        }
        regionBorders = new boolean[regions.length];

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int index = y * width + x;
                int region = regionIndexes[index];
                boolean result1 = addNeighbor(region, x - 1, y + (x & 1));
                boolean result2 = addNeighbor(region, x, y + 1);
                boolean result3 = addNeighbor(region, x + 1, y + (x & 1));
                // An earlier cell's addNeighbor may already have set this flag, so it is ORed
                // rather than overwritten.
                cellBorders[index] = cellBorders[index] | result1 | result2 | result3;
                // Every cell is added to its region's bounds, region 0 included.
                regionCells[region].include(x, y);
            }
        }
    }

    /**
     * Returns true when the two cells lie in different regions. A side is marked as a border
     * region when the other side is a null slot or a sector with count 0.
     */
    private boolean addNeighbor(int firstIndex, int x, int y) {
        int neighborIndex = getRegionIndex(x, y);
        if (firstIndex != neighborIndex) {
            neighbors[firstIndex].add(neighborIndex);
            neighbors[neighborIndex].add(firstIndex);

            if (regions[firstIndex] == null || regions[firstIndex].getCount() == 0) {
                regionBorders[neighborIndex] = true;
            }

            if (regions[neighborIndex] == null || regions[neighborIndex].getCount() == 0) {
                regionBorders[firstIndex] = true;
            }

            // The neighbouring cell is flagged only when it is on the grid.
            if (inBounds(x, y)) {
                cellBorders[x + y * width] = true;
            }
            return true;
        }
        return false;
    }


    /**
     * Must run before any lookup, since it sizes and fills every per-cell array. Sector ids are
     * renumbered 1..n in JSON order, so file ids 40, 12, 7 become 1, 2, 3; the old-to-new map is
     * kept for the pivot file.
     */
    final IdentifiedData[] parseMap() {
        MapData data = BadgerUtils.readJson(MapData.class, "data/map.json");

        width = data.width;
        height = data.height;
        tileTypes = new int[width * height];
        regionIndexes = new int[width * height];
        cellBorders = new boolean[width * height];

        HashMap<Integer, Integer> mapping = new HashMap<Integer, Integer>();

        int newId = 0;
        for (MapSector data1 : data.regions) {
            ++newId;
            mapping.put(data1.getId(), newId);
            data1.setId(newId);
        }

        // Length n + 1 lets dense ids index directly, and slot 0 stays null as sea.
        regions = new MapSector[newId + 1];

        for (MapSector data1 : data.regions) {
            regions[data1.getId()] = data1;

            // A sector with count above 0 gets a capital tile at its own x, y, chosen by terrain
            // and count.
            if (data1.getCount() > 0) {
                TileRecord capitalTile = TileRecord.findCapital
                        (data1.getTerrain(), data1.getCount());
                tileTypes[indexOf(data1.getX(), data1.getY())] = capitalTile.getId();
            }

            UnitSlot[] units = data1.getUnits();
            // Units and then points are stamped after the capital, so a later entry on the same
            // cell overwrites an earlier one.
            for (UnitSlot unit : units) {
                tileTypes[indexOf(unit.getX(), unit.getY())] = unit.getType().getIndex();
            }

            MapPoint[] points = data1.getPoints();
            if (points != null) {
                for (MapPoint point : points) {
                    tileTypes[indexOf(point.getX(), point.getY())] = point.getId();
                }
            }
        }

        // Regions are grown after tiles and before borders, because buildBorders reads the
        // finished regionIndexes.
        assignRegions(mapping, data);

        buildBorders();

        return null;
    }
}
