/*
 * Adapts a list of quests to list cells. The list widget calls getCount, getItem, createCell and
 * bindCell, and each forwards to the quest-typed method after a cast. Each cell is loaded from the
 * quest list item layout and bound to the quest's name, the player's progress on it, and click
 * listeners that send selection or reward events through the shared controller. Progress is read
 * from the session player, which is fetched once when the adapter is built.
 */
package com.belrivio.badger.quest.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;

public class QuestListAdapter extends ListAdapter {
    PooledEventHandler controller;
    private ArrayList<Quest> quests;

    private PlayerState questManager = GameContext.getSession().getPlayer();

    public QuestListAdapter(ArrayList<Quest> quests, PooledEventHandler controller) {
        this.quests = quests;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        // at most ten quests are listed
        return Math.min(10, this.quests.size());
    }

    public Quest getQuest(int index) {
        return this.quests.get(index);
    }

    public ViewSpec createItemView(int index, Quest quest) {
        return UiLoader.loadUiView("quest/questListItem");
    }

    public void bindItem(final ViewSpec cell, int index, Quest quest) {
        cell.findTextNode("questName").text = quest.getName();
        cell.findImageNode("arrow").eventListener = new QuestSelectListener(this, quest);


        cell.findEntityNode("selectable0").eventListener = new QuestSelectListener(this, quest);
        ProgressNode progressNode = cell.findProgressNode("gauge");
        // The gauge fill comes from the player's ratio for this quest, while the label shows raw
        // progress over the condition count, for example 3/5.
        progressNode.progress = questManager.getQuests().getQuestRatio(quest);
        progressNode.setText(MessageFormat.format("{0}/{1}", questManager.getQuests().getQuestProgress(quest), quest.getConditionCount()));

        // The reward button is wired first and then removed from the cell unless the quest is
        // done, so only finished quests keep a claim target.
        cell.findEntityNode("complete").eventListener = new QuestRewardClickListener(this, quest);
        if (!questManager.getQuests().isQuestDone(quest)) {
            cell.removeNode("complete");
        }
    }

    @Override
    public Object getItem(int index) {
        return getQuest(index);
    }

    @Override
    public ViewSpec createCell(int index, Object item) {
        return createItemView(index, (Quest) item);
    }

    @Override
    public void bindCell(final ViewSpec cell, int index, Object item) {
        bindItem(cell, index, (Quest) item);
    }
}
