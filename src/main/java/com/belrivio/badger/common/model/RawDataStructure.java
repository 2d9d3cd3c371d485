package com.belrivio.badger.common.model;

/**
 * Marker interface for raw game data types.
 */
public interface RawDataStructure {
}
