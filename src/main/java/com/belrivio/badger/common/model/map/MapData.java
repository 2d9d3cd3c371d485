/*
 * JSON shape of data/map.json, read by HexMap.parseMap: grid size, sectors and pivot count.
 */
package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.RawDataStructure;

class MapData implements RawDataStructure {
    int height;
    int pivotCount;
    MapSector[] regions;
    int width;

    private MapData() {
    }
}
