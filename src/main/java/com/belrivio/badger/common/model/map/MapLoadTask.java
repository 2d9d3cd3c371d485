/*
 * Loader that HexMap.load hands to DataRegistry; its load runs the map's parseMap and returns that
 * result.
 */
package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;

class MapLoadTask implements Loader<IdentifiedData[]> {

    final HexMap map;

    MapLoadTask(HexMap map) {
        this.map = map;
    }

    @Override
    public IdentifiedData[] load() {
        return parseMap();
    }

    public IdentifiedData[] parseMap() {
        return map.parseMap();
    }
}
