package com.belrivio.badger.player;

/**
 * Four plain int slots that start at zero and carry no checks.
 */
public class ResourceCounts {
    public int x;
    public int y;
    public int width;
    public int height;
}
