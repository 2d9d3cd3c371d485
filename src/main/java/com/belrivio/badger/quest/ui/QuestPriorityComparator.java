/*
 * Orders main quests with done ones first, then by ascending priority within the done group and
 * within the not-done group.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.common.model.v.Quest;

import java.util.Comparator;

class QuestPriorityComparator implements Comparator<Quest> {

    final QuestListController controller;

    QuestPriorityComparator(QuestListController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Quest quest1, Quest quest2) {
        return compareQuests(quest1, quest2);
    }

    public int compareQuests(Quest q1, Quest q2) {
        int result = 1;

        boolean acquired1 = controller.profile.getQuests().isQuestDone(q1);
        boolean acquired2 = controller.profile.getQuests().isQuestDone(q2);

        if(acquired1 && acquired2) {
            // Example: two done quests with priorities 2 and 7 give -5, so priority 2 comes first,
            // while a done quest against an undone one gives -1.
            result = q1.getPriority() - q2.getPriority();
        } else if(acquired1) {
            result = -1;
        } else if(acquired2) {
            result = 1;
        } else {
            result = q1.getPriority() - q2.getPriority();
        }
        return result;
    }
}
