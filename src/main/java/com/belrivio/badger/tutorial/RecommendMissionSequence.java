/*
 * Tutorial that leads the player to recommended missions. The constructor picks a target mission
 * ordinal from the saved recommendation id and from the indexes the player has already been
 * recommended. start() shows the overlay backdrop and queues three step sequences between a
 * NoOpAction gate and FinishRecommendAction, and each sequence is guarded by a ProgressCondition
 * on that target. Every sequence shows a message and a recommendation dialog, then focuses named
 * actors, waiting for those that only appear later. It ends by marking its mission as recommended.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.tutorial.condition.ProgressCondition;
import com.belrivio.badger.tutorial.sequence.StepSequence;
import com.belrivio.badger.tutorial.step.ActionStep;
import com.belrivio.badger.tutorial.step.ActorFocusStep;
import com.belrivio.badger.tutorial.step.MessageStep;
import com.belrivio.badger.tutorial.step.RecommendDialogStep;
import com.belrivio.badger.tutorial.step.WaitStep;

public class RecommendMissionSequence extends TutorialStep {

    /**
     * Read from the session when the object is built; TutorialManager.init builds it, so the
     * session's player must be available at that point.
     */
    PlayerState player = GameContext.getSession().getPlayer();
    /**
     * Ordinal of the mission this run aims at; it stays 0 if the search finds nothing, and
     * FinishRecommendAction compares against it.
     */
    int targetIndex;

    RecommendMissionSequence(BadgerStage stage) {
        super(stage);

        int start = GameContext.getPreferences().getGamePrefs().loadRecId();
        // Scans the mission types after the saved id (a saved id of 2 starts at ordinal 3) and
        // takes the first one that is neither NONE nor already recommended.
        for (int i = start + 1, n = MissionType.values().length; i < n; i++) {
            MissionType type = MissionType.values()[i];
            if (type != MissionType.NONE && !player.getPreferences().getRecommendedMissionIndexes().contains(type.ordinal())) {
                targetIndex = type.ordinal();
                break;
            }
        }
    }

    /**
     * Reached through TutorialManager.start, which runs it at most once per init.
     */
    public void start() {
        TutorialManager.getState().showBackdrop();
        Action cond = new NoOpAction(this);
        Action finish = new FinishRecommendAction(this);
        // Inside TutorialStep.runSteps, cond runs before the steps and finish runs after them.
        runSteps(buildSteps(), cond, finish);
    }

    /**
     * Built when start() runs, so messages are translated at that moment and every
     * ProgressCondition gets the targetIndex chosen in the constructor.
     */
    private StepSequence[] buildSteps() {
        // The sequences run in array order: link account, join alliance, change name. Each pairs
        // its mission type with the same target index.
        return new StepSequence[] {
                new StepSequence( // link account
                        new ProgressCondition(MissionType.LINK_ACCOUNT, targetIndex),
                        new MessageStep(Localizer.translate("tutorial", "recommend_mission_1")),
                        new RecommendDialogStep(MissionType.LINK_ACCOUNT),
                        new ActorFocusStep("portraitGroup"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "OPTION"),
                        new ActorFocusStep("OPTION"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "loginAccountButton"),
                        new ActorFocusStep("loginAccountButton"),
                        new ActionStep(TutorialCommand.MARK_RECOMMEND, MissionType.LINK_ACCOUNT)
                ),
                new StepSequence( // join alliance
                        new ProgressCondition(MissionType.APPLY_ALLIANCE, targetIndex),
                        new MessageStep(Localizer.translate("tutorial", "recommend_mission_2")),
                        new RecommendDialogStep(MissionType.APPLY_ALLIANCE),
                        new ActorFocusStep("allianceButton"),
                        new ActionStep(TutorialCommand.MARK_RECOMMEND, MissionType.APPLY_ALLIANCE)
                ),
                new StepSequence( // change profile name
                        new ProgressCondition(MissionType.CHANGE_NAME, targetIndex),
                        new MessageStep(Localizer.translate("tutorial", "recommend_mission_3")),
                        new RecommendDialogStep(MissionType.CHANGE_NAME),
                        new ActorFocusStep("portraitGroup"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "portraitFrame"),
                        new ActorFocusStep("portraitFrame"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "nameChangeButton"),
                        new ActorFocusStep("nameChangeButton"),
                        new ActionStep(TutorialCommand.MARK_RECOMMEND, MissionType.CHANGE_NAME)
                )
        };
    }
}
