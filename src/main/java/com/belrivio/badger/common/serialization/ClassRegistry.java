/*
 * Maps classes to values with copy-on-write: put clones the map under a lock and swaps the
 * volatile reference, so get needs no lock.
 */
package com.belrivio.badger.common.serialization;

import java.util.HashMap;

public class ClassRegistry<T> {
    private volatile HashMap<Class<?>, T> map = new HashMap<>();

    public T get(Class<?> cls) {
        return map.get(cls);
    }

    public synchronized void put(Class<?> cls, T value) {
        HashMap<Class<?>, T> newMap = (HashMap<Class<?>, T>) map.clone();
        newMap.put(cls, value);
        map = newMap;
    }

}
