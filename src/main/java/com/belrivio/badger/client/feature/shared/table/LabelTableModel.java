/*
 * Feeds the table builder a title and cell text from a flat array that is read two cells per row.
 * The row count is derived from the array length, and the other settings are fixed values.
 */
package com.belrivio.badger.client.feature.shared.table;

import com.belrivio.badger.ui.widgets.DefaultValues;

final class LabelTableModel extends DefaultValues {
    private final String title;
    private final String[] cells;

    LabelTableModel(String title, String[] cells) {
        this.title = title;
        this.cells = cells;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public String formatLabel(int col, int row) {
        // cells are laid out row by row, two per row
        int index = row*2 + col;
        return cells[index];
    }

    @Override
    public int getOffset() {
        return 2;
    }

    @Override
    public int getSpacing() {
        // Integer division gives the row count: five cells give 2, so a trailing odd cell is never
        // reached.
        return cells.length / 2;
    }

    @Override
    public int getMaxLength() {
        return 64;
    }

    @Override
    public int getAngle(int index) {
        // Index 0 yields 204, and every other index yields 402.
        return index == 0 ? 180 + 24: 360 + 42;
    }
}
