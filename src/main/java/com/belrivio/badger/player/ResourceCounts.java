package com.belrivio.badger.player;

/**
 * Four plain int slots that start at zero and carry no checks.
 */
public class ResourceCounts {
    public int first;
    public int second;
    public int third;
    public int fourth;
}
