package com.belrivio.badger.player;

/**
 * A rectangle in whole units: x, y, width and height, all starting at zero and carrying no checks.
 */
public class IntRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
