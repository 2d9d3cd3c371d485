/*
 * Listens for clicks on a quest cell's arrow and selectable area. After the base click handling
 * runs, it dispatches LIST_ITEM_SELECTED, with 0 and the quest, to the adapter's controller.
 */
package com.belrivio.badger.quest.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class QuestSelectListener extends ClickDetectListener {
    final QuestListAdapter adapter;
    private Quest quest;

    public QuestSelectListener(QuestListAdapter adapter, Quest quest) {
        this.adapter = adapter;
        this.quest = quest;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        PooledUiEvent.dispatch(adapter.controller, UiEventType.LIST_ITEM_SELECTED, 0, quest);
    }
}
