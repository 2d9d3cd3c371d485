/*
 * Base for tutorial runs on a stage. runSteps chains an optional gate action, the step sequences
 * and an optional finish action into one SequenceAction added to the stage. active is set true
 * before the steps and false after them.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.tutorial.sequence.StepSequence;

public abstract class TutorialStep {

    protected BadgerStage stage;
    protected boolean active;

    public TutorialStep(BadgerStage stage) {
        this.stage = stage;
    }

    /**
     * A null cond or finish is skipped. A SequenceAction starts each child only after the previous
     * one completes, so the steps wait for cond and finish waits for the steps.
     */
    protected void runSteps(StepSequence[] stepSeq, Action cond, Action finish) {
        SequenceAction action = new SequenceAction();
        if (cond != null) {
            action.addAction(cond);
        }
        action.addAction(new SetFlagAction(this, true));
        action.addAction(new StepSequenceAction(stepSeq));
        action.addAction(new SetFlagAction(this, false));
        if (finish != null) {
            action.addAction(finish);
        }
        stage.addAction(action);
    }
}
