/*
 * Supplies an id and a count, used as user and timestamp.
 */
package com.belrivio.badger.common.model.event;

public interface Identified {
    int getId();
    int getCount();
}
