/*
 * Listens for clicks on a quest cell's reward button and dispatches a QUEST_REWARD event, with 0
 * and the quest, to the controller held by the owning adapter.
 */
package com.belrivio.badger.quest.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class QuestRewardClickListener extends ClickDetectListener {
    final QuestListAdapter adapter;
    private Quest quest;

    public QuestRewardClickListener(QuestListAdapter adapter, Quest quest) {
        this.adapter = adapter;
        this.quest = quest;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        PooledUiEvent.dispatch(adapter.controller, UiEventType.QUEST_REWARD, 0, quest);
    }
}
