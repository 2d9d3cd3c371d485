package com.belrivio.badger.ui.actors;

/**
 * A child can be in a corner or in the center of his parent.
 */
public enum Dock {NONE, TOP, LEFT, RIGHT, BOTTOM, CENTER}
