/*
 * Returns fixed values whatever the arguments: empty strings for labels, zero offset and spacing,
 * 64 as maximum length and 360 for every angle index.
 */
package com.belrivio.badger.ui.widgets;

/**
 * Supplies fixed default values.
 */
public class DefaultValues {

    public String getLabel() {
        return "";
    }

    public String formatLabel(int x, int y) {
        return "";
    }

    public int getOffset() {
        return 0;
    }

    public int getSpacing() {
        return 0;
    }

    public int getMaxLength() {
        return 64;
    }

    public int getAngle(int index) {
        return 360;
    }
}
