/*
 * Kinds of things a WaitStep waits for, such as FIND_ACTOR paired with an actor name.
 */
package com.belrivio.badger.tutorial;

public enum TutorialTarget {
    COLLECT_BUILDING,
    FIND_ACTOR,
    FIND_STAGE_ACTOR,
    WAIT_CONSTRUCT_START,
    WAIT_TRAIN_START,
    WAIT_MARCHING,
    WAIT_MINING
}
