/*
 * Requirement record with nullable building and research ids and a level.
 */
package com.belrivio.badger.common.model;

public class Requirement implements RawDataStructure {
    public Integer building;
    public int level;
    public Integer research;
}
