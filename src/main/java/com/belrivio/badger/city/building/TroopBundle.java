/*
 * Loads a formation layout for each troop type from JSON at class initialization and indexes it by
 * troop type. TroopBundleView uses it to place up to maxRow × maxColumn troop figures on a grid,
 * starting at startX/startY and sized width/height times scale.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class TroopBundle implements RawDataStructure {
    static public final HashMap<TroopType, TroopBundle> troopBundles = new HashMap<TroopType, TroopBundle>();

    static {
        for (TroopBundle troopBundle : BadgerUtils.readJson(TroopBundle[].class, "clientData/troopBundle.json")) {
            troopBundles.put(troopBundle.troopType, troopBundle);
        }
    }

    static public TroopBundle findByTroopType(TroopType troopType) {
        return troopBundles.get(troopType);
    }

    public TroopType troopType;
    public float scale;
    public int width;
    public int height;
    public int startX;
    public int startY;
    /**
     * The figure at row i, column j sits at start + rowDiff * i + columnDiff * j on each axis, so
     * row and column steps can both be diagonal.
     */
    public int rowDiffX;
    public int rowDiffY;
    public int columnDiffX;
    public int columnDiffY;
    public int maxRow;
    public int maxColumn;
}
