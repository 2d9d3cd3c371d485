/*
 * Orders daily quests for the list: unclaimed before claimed, then done before not done among
 * unclaimed ones, and ascending priority within each group.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.common.model.v.Quest;

import java.util.Comparator;

class DailyQuestComparator implements Comparator<Quest> {

    final DailyQuestController controller;

    DailyQuestComparator(DailyQuestController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Quest quest1, Quest quest2) {
        return compareQuests(quest1, quest2);
    }

    public int compareQuests(Quest q1, Quest q2) {
        // Stays 1 when q1 is claimed and q2 is not, or when only q2 is done among two unclaimed
        // quests, which places q1 later; an unclaimed done quest of priority 5 against an
        // unclaimed undone one of priority 1 gives -1.
        int result = 1;

        boolean acquired1 = controller.profile.getQuests().isQuestDone(q1);
        boolean acquired2 = controller.profile.getQuests().isQuestDone(q2);
        boolean claimed1 = controller.profile.getQuests().isQuestClaimed(q1);
        boolean claimed2 = controller.profile.getQuests().isQuestClaimed(q2);

        if(claimed1 && claimed2) {
            result = q1.getPriority() - q2.getPriority();
        } else if((!claimed1) && claimed2) {
            result = -1;
        } else if((!claimed1) && (!claimed2)){
            if(acquired1 && acquired2) {
                result = q1.getPriority() - q2.getPriority();
            } else if(acquired1) {
                result = -1;
            } else if(!acquired2) {
                result = q1.getPriority() - q2.getPriority();
            }
        }
        return result;
    }
}
