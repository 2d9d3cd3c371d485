/*
 * Builds a table group from a title and a flat list of cell strings through LabelTableModel, then
 * sets the group's x position to 54.
 */
package com.belrivio.badger.client.feature.shared.table;

import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.widgets.TableBuilder;

public class LabelFactory {

    public static GroupNode createLabel(String title, String... cells){
        GroupNode group = TableBuilder.buildTable(new LabelTableModel(title, cells));
        group.x = 54f;
        return group;
    }
}
