/*
 * Closing action of the recommended-mission sequence. It checks whether the current target is the
 * highest mission not yet recommended, and if so saves a new recommendation id. It then clears the
 * running flag, restores the overlay's target and marks the tutorial manager finished.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.MissionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class FinishRecommendAction extends Action {

    final RecommendMissionSequence owner;

    FinishRecommendAction(RecommendMissionSequence recommendMissionSequence) {
        this.owner = recommendMissionSequence;
    }

    @Override
    public boolean act(float delta) {
        // Each stored index is mapped to a MissionType by ordinal and removed, leaving only
        // missions not yet recommended. An index outside the enum range throws.
        List<MissionType> missions = new ArrayList<>(Arrays.asList(MissionType.values()));
        for (int i : owner.player.getPreferences().getRecommendedMissionIndexes()) {
            MissionType type = MissionType.values()[i];
            if (missions.contains(type)) {
                missions.remove(type);
            }
        }
        // Enum natural order is ordinal order, so the last element is the highest remaining
        // ordinal. For example, if ordinals 2, 5 and 3 remain, only a target of 5 changes the
        // saved id.
        Collections.sort(missions);
        if (missions.size() > 0 && owner.targetIndex == missions.get(missions.size() - 1).ordinal()) {
            // Saves NONE first and then the player's next mission as the recommendation id.
            GameContext.getPreferences().getGamePrefs().saveRecId(MissionType.NONE);
            GameContext.getPreferences().getGamePrefs().saveRecId(owner.player.getNextMission());
        }

        owner.player.getPreferences().setTutorialRunning(false);
        TutorialManager.getState().restoreTarget();
        TutorialManager.finish();
        return true;
    }
}
