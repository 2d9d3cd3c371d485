/*
 * Builds a grid of text cells as a GroupNode from a title template and a cell template. getOffset
 * gives the column count, getSpacing the row count, getAngle each column's width, getMaxLength the
 * row height, and formatLabel each cell's text. Cells are placed column by column, and a title is
 * added when getLabel is non-null.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.GroupNode;

public class TableBuilder extends Group {

    /**
     * Static layout spacing: padding between cells, a gap after the title, a left border, and
     * extra title width.
     */
    private static float padding = 4;
    private static float titleGap = 3;

    private static float border = 1;
    private static float titleExtra = 1;

    public static GroupNode buildTable(final DefaultValues eventConfig) {
        GroupNode dst = new GroupNode();

        GroupNode tableTitle = UiLoader.loadUiGroup("widget/table/tableTitle.json");
        GroupNode tableCell = UiLoader.loadUiGroup("widget/table/tableCell.json");
        // One cell template is changed and copied for every cell, so all cells share this height.
        tableCell.height = eventConfig.getMaxLength();

        float currentX = border;
        for (int i = 0; i < eventConfig.getOffset(); i++) {
            tableCell.x = currentX;
            tableCell.width = eventConfig.getAngle(i);

            // When there is a title, rows start at the title's height plus the gap.
            float currentY = eventConfig.getLabel() != null ? tableTitle.height + titleGap : 0;

            for (int j = 0; j < eventConfig.getSpacing(); j++) {

                String text = eventConfig.formatLabel(i, j);
                tableCell.y = currentY;

                tableCell.findTextNode("text").setText(text);
                tableCell.findTextNode("text").maxWidth = (int) tableCell.width;

                // A copy is added each time because the same template is reused for the next cell.
                dst.addChild(tableCell.copy());

                currentY += tableCell.height + padding;
            }

            currentX += tableCell.width + padding;
        }

        // Removes the trailing padding and the leading border. Example: border 1, columns 50 and
        // 60, padding 4 give currentX = 1+54+64 = 119 and a content width of 114.
        float contentWidth = currentX - padding - border;

        if (eventConfig.getLabel() != null) {
            // Example: 114 + 1 + 1 gives a title width of 116.
            tableTitle.width = contentWidth + border + titleExtra;
            tableTitle.findTextNode("title").maxWidth = (int) tableTitle.width;
            tableTitle.findTextNode("title").setText(eventConfig.getLabel());

            dst.addChild(tableTitle);

            dst.width = tableTitle.width;
            // Rows take (height + padding) each, minus the final padding, plus the title and gap.
            // Example: 3 rows of 20 take 3×24−4 = 68.
            dst.height = tableTitle.height + titleGap + (eventConfig.getMaxLength() + padding) * eventConfig.getSpacing() - padding;
        } else {
            // Without a title the width is currentX, which still includes the border and the
            // trailing padding: 119 in the example above.
            dst.width = currentX;
            dst.height = (eventConfig.getMaxLength() + padding) * eventConfig.getSpacing() - padding;
        }

        return dst;
    }
}
