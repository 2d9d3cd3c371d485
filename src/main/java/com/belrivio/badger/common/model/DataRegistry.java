/*
 * Keeps every registered loader and a flat array of 200000 slots, indexed by id, that getById
 * reads directly. register loads a new source into the live array at once. rebuild instead reloads
 * all sources into a fresh array and swaps it in only after every loader succeeds.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.UncheckedException;

import java.util.ArrayList;

/**
 * Registry of all loaded game data, indexed by id
 */
public class DataRegistry {

    private static IdentifiedData[] data = new IdentifiedData[200000];
    private static final ArrayList<Loader<IdentifiedData[]>> loaders = new ArrayList<>();

    public static void rebuild() {
        IdentifiedData[] newData = new IdentifiedData[200000];
        synchronized (loaders) {
            for (Loader<IdentifiedData[]> loader : loaders)
                fillIndex(newData, loader.load());
            // A loader or fillIndex failure throws before this swap, leaving the previous index in
            // place.
            data = newData;
        }
    }

    private static void fillIndex(IdentifiedData[] index, IdentifiedData[] highLevel) {
        if (highLevel != null) {
            for (IdentifiedData i : highLevel) {
                int id = i.getId();
                if (id < 0 || id >= 200000)
                    throw new UncheckedException("Exceed Max ID: " + id);
                if (index[id] != null)
                    throw new UncheckedException("Duplicated data ID: " + id);
                index[id] = i;
            }
        }
    }

    public static void register(Loader<IdentifiedData[]> newLoader) {
        try {
            synchronized (loaders) {
                loaders.add(newLoader);
                fillIndex(data, newLoader.load());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getById(int id) {
        // Unchecked cast: the caller's expected type must match the stored entry, and an id
        // outside 0..199999 throws ArrayIndexOutOfBoundsException.
        return (T) data[id];
    }

    public static boolean isSecondRange(int id){
        // Ids 50000 to 99999 give true, e.g. 72000 / 50000 = 1.
        return id / 50000 == 1;
    }

}
