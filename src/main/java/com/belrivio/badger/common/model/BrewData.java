/*
 * Loads item ids and brew times from data/beer.json once, during class initialization, into a
 * static lookup table that getBrewTime reads.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class BrewData implements RawDataStructure{
    private int itemID;
    private int brewTime;

    private static HashMap<Integer, Integer> beerTable;

    static {
        BrewData[] beerArray = BadgerUtils.readJson(BrewData[].class, "data/beer.json");

        beerTable = new HashMap<>();

        for(BrewData beer : beerArray)
            beerTable.put(beer.itemID, beer.brewTime);
    }

    public static int getBrewTime(int itemId){
        // An item id absent from the file gives null, and unboxing that null throws
        // NullPointerException.
        return beerTable.get(itemId);
    }

}
