/*
 * Runs a list of tutorial steps one at a time. start begins the first step, and each update drives
 * the current step, stopping it and starting the next once it reports done. The sequence is
 * complete when every step has run or when an optional completion condition holds. start must be
 * called before update, because index begins at -1.
 */
package com.belrivio.badger.tutorial.sequence;

import com.belrivio.badger.tutorial.condition.Condition;
import com.belrivio.badger.tutorial.step.MessageStep;
import com.belrivio.badger.tutorial.step.Step;

import java.util.ArrayList;
import java.util.Collections;

public class StepSequence {
  private ArrayList<Step> steps = new ArrayList<>();
  private int index = -1;
  private Condition completion = null;

  public StepSequence() {

  }

  public StepSequence(Step... steps) {
    this(null, steps);
  }

  public StepSequence(Condition completion, Step... steps) {
    this();
    Collections.addAll(this.steps, steps);
    this.completion = completion;
  }

  public void start() {
    if (!isComplete()) {
      advance();
    }
  }

  public boolean update() {
    if (index < steps.size()) {
      steps.get(index).update();

      if (steps.get(index).isDone()) {
        steps.get(index).stop();
        advance();
      }
    }
    return isComplete();
  }

  public boolean isComplete() {
    // && binds tighter than ||. With no steps, start moves index from -1 to 0, which equals the
    // size, so the sequence counts as complete.
    return completion != null && completion.isSatisfied() || index == steps.size();
  }

  public void cleanupSteps() {
    // Stops every MessageStep in the list, whether or not it was started, and leaves other steps
    // alone.
    for (Step step : steps) {
      if (step instanceof MessageStep) {
        if (step != null ){
          step.stop();
        }
      }
    }
  }

  private void advance() {
    // Once index reaches the size, no step is started, and later updates skip the step calls.
    if (++index < steps.size()) {
      steps.get(index).start();
    }
  }
}
