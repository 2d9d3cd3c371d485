/*
 * Raw data with an integer id, which DataRegistry uses as its index slot.
 */
package com.belrivio.badger.common.model;

public interface IdentifiedData extends RawDataStructure {
    int getId();
}
