/*
 * Raw data bundle of five resource amounts plus item counts keyed by id.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.Resources;

import java.util.HashMap;

public class ResourceStock implements RawDataStructure {
    public int silver, food, wood, stone, ore;
    public HashMap<Integer, Integer> item;


    /**
     * Copies only the five amounts; the item map is not carried over.
     */
    public Resources toResources() {
        Resources res = new Resources();
        res.silver = silver;
        res.food = food;
        res.wood = wood;
        res.stone = stone;
        res.ore = ore;
        return res;
    }
}
