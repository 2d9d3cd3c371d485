/*
 * Static holder for the tutorial. init binds the stage for steps, creates the overlay, main flow
 * and recommend sequence, and resets the started and finished flags. init must run before
 * startSequence or start, which use those objects. start runs the recommend sequence at most once
 * per init, and finish, called from FinishRecommendAction, makes isRunning false.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.tutorial.step.Step;

public class TutorialManager {

    private static TutorialOverlay state;
    private static TutorialFlow sequence;
    private static RecommendMissionSequence recommend;
    private static boolean started, finished;
    private static MissionType trigger;

    public static void init(BadgerStage stage) {
        Step.stage = stage;
        state = new TutorialOverlay(stage);
        sequence = new TutorialFlow(stage);
        recommend = new RecommendMissionSequence(stage);
        finished = false;
        started = false;
    }

    public static TutorialOverlay getState() {
        return state;
    }

    public static boolean isAvailable() {
        // Before init there is no overlay, so this reports unavailable instead of throwing.
        if (state == null) return false;
        return state.getActive();
    }

    public static void startSequence() {
        sequence.start();
    }

    public static void start() {
        if (!started) {
            started = true;
            recommend.start();
        }
    }

    public static boolean isRunning() {
        return started && !finished;
    }

    public static void finish() {
        finished = true;
    }

    public static MissionType getTrigger() {
        return trigger;
    }

    /**
     * Only records the type that getTrigger returns; it starts no sequence.
     */
    public static void startRecommend(MissionType type) {
        trigger = type;
    }

}
