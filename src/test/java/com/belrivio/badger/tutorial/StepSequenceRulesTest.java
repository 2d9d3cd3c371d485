/*
 * Drives StepSequence by hand with a small Step subclass that logs its start and stop calls into a
 * shared list, so each test can assert the exact order of calls. update returns false while a step
 * is still running and true once the sequence is over. A sequence built with a condition in front
 * is complete from the outset when that condition holds, and it ends as soon as the condition
 * turns true mid-run.
 */
package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.tutorial.sequence.StepSequence;
import com.belrivio.badger.tutorial.step.Step;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * How the tutorial walks its steps: one at a time, each started only when the one before is done,
 * and a sequence whose stage was already reached (its condition holds) is over without running.
 */
public class StepSequenceRulesTest {

    /**
     * Shared by every Tap in a test; the fresh instance JUnit makes for each test starts it empty.
     */
    private final List<String> log = new ArrayList<>();

    /** A step that is done once told so. */
    private class Tap extends Step {
        final String name;
        /**
         * Set by the test to stand for the player's tap; update checks it each time the sequence
         * updates.
         */
        boolean tapped;

        Tap(String name) {
            this.name = name;
        }

        @Override public void start() {
            log.add("start " + name);
        }

        @Override public void update() {
            if (tapped) {
                // Calling finish is what tells the sequence the step is done; starting and
                // stopping are left to the sequence.
                finish();
            }
        }

        @Override public void stop() {
            log.add("stop " + name);
        }
    }

    @Test
    public void stepsRunOneAfterAnotherAsEachIsDone() {
        Tap first = new Tap("first");
        Tap second = new Tap("second");
        StepSequence sequence = new StepSequence(first, second);

        sequence.start();
        // Nothing has been tapped yet, so the sequence is not over and only the first step has
        // started.
        assertFalse(sequence.update());
        assertEquals(List.of("start first"), log);

        first.tapped = true;
        assertFalse(sequence.update());
        // A single update both stops the finished step and starts the next one.
        assertEquals(List.of("start first", "stop first", "start second"), log);

        second.tapped = true;
        // The last step finishing is what makes update return true.
        assertTrue(sequence.update());
        assertEquals(List.of("start first", "stop first", "start second", "stop second"), log);
    }

    @Test
    public void aSequenceWhoseStageIsReachedIsOverWithoutRunning() {
        boolean[] saved = {true};
        // The lambda reports whether the stage is reached; because it holds before start, no
        // step's start is ever called.
        StepSequence sequence = new StepSequence(() -> saved[0], new Tap("never"));

        assertTrue(sequence.isComplete());
        sequence.start();
        assertTrue(log.isEmpty());
    }

    @Test
    public void reachingTheStageMidwayEndsTheSequence() {
        boolean[] saved = {false};
        Tap first = new Tap("first");
        StepSequence sequence = new StepSequence(() -> saved[0], first, new Tap("second"));

        sequence.start();
        assertFalse(sequence.update());
        saved[0] = true;
        assertTrue(sequence.update());
        // The condition ending the sequence mid-run leaves no stop logged for the first step and
        // no start for the second.
        assertEquals(List.of("start first"), log);
    }
}
