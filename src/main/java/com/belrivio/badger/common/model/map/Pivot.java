/*
 * One weighted seed from data/map.bin: cell position, cost multiplier and file region id.
 */
package com.belrivio.badger.common.model.map;

class Pivot {
    int x, y;
    float weight;
    int regionId;
}
