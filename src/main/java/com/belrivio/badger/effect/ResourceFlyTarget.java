package com.belrivio.badger.effect;

/**
 * Where a collected resource flies to on screen: the stage position of that resource's label in
 * the top bar, and half the label's width. (0,0) means the position is not known yet.
 */
public enum ResourceFlyTarget {
    SILVER,
    FOOD,
    WOOD,
    STONE,
    ORE;

    public float x;
    public float y;
    public float halfWidth;
}
