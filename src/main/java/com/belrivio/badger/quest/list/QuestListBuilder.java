/*
 * Binds each trio row by building one quest component per item. Each component is hooked to the
 * inherited listener, given a 4-unit left margin, named by its position and added to the row cell.
 */
package com.belrivio.badger.quest.list;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.quest.reward.QuestTrioComponent;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.trio.item.TrioItem;
import com.belrivio.badger.ui.trio.item.TrioRow;
import com.belrivio.badger.ui.trio.list.TrioListAdapter;

import java.util.ArrayList;

public class QuestListBuilder extends TrioListAdapter {

    public QuestListBuilder(PooledEventHandler controller, ArrayList<TrioItem> items) {
        super(controller, items);
    }

    @Override
    public void bindRow(ViewSpec cell, int index, TrioRow row) {
        // cntr is pre-incremented, so with index 1 the items are named 4, 5 and 6.
        int cntr = 0;
        for (TrioItem item : row.getItems()) {
            QuestTrioComponent trioComponent = new QuestTrioComponent();
            trioComponent.bind(listener, item);
            trioComponent.getSpec().layoutMarginLeft = 4;
            // each row holds three items; names are 1-based positions across all rows
            trioComponent.getSpec().name = String.valueOf(index * 3 + ++cntr);
            cell.addChild(trioComponent.build());
        }
    }
}
