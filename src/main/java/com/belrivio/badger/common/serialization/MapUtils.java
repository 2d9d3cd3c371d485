/*
 * Returns a map with one key set or removed. without copies the map only when the key is present.
 * with copies it only when the key is new, and otherwise overwrites the value in the given map.
 */
package com.belrivio.badger.common.serialization;

import java.util.HashMap;

public class MapUtils {
    public static <K, V> HashMap<K, V> with(HashMap<K, V> map, K key, V value) {
        if (!map.containsKey(key)) {
            map = new HashMap<>(map);
        }
        map.put(key, value);
        return map;
    }

    public static <K, V> HashMap<K, V> without(HashMap<K, V> map, K key) {
        if (map.containsKey(key)) {
            map = new HashMap<>(map);
            map.remove(key);
        }
        return map;
    }
}
