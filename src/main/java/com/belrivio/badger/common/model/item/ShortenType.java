/*
 * Job kinds that validateShorten checks. getIndex is the ordinal, from CONSTRUCTION 0 to CRAFT 4.
 */
package com.belrivio.badger.common.model.item;

public enum ShortenType {
    CONSTRUCTION,
    TRAIN,
    MANUFACTURE,
    STUDY,
    CRAFT;

    public int getIndex() {
        return ordinal();
    }

}
