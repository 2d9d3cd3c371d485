/*
 * Seven anchor positions: four edges, the center, and two top-edge combinations.
 */
package com.belrivio.badger.ui.align;

public enum Alignment {
    LEFT,
    RIGHT,
    CENTER,
    TOP,
    BOTTOM,
    RIGHT_TOP,
    CENTER_TOP
}
