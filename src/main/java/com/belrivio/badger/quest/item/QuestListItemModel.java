/*
 * Wraps a quest as a trio list item. The quest id becomes the item's index, the quest's icon path
 * is returned as the item name, the quest name is returned as its description, and the quest
 * itself is the payload.
 */
package com.belrivio.badger.quest.item;

import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.ui.trio.item.TrioItem;

public class QuestListItemModel extends TrioItem {

    private Quest quest;

    @Override
    public Object getPayload() {
        return getQuest();
    }

    public QuestListItemModel(Quest quest) {
        super();
        this.quest = quest;
        // The quest is dereferenced here, so a null quest fails in the constructor.
        setIndex(quest.getId());
    }

    @Override
    public String getName() {
        return quest.getIconPath();
    }

    @Override
    public String getDescription() {
        return quest.getName();
    }


    public Quest getQuest() {
        return quest;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }
}
