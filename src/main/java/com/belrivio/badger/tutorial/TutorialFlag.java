/*
 * Flags with a mutable done state that starts false and can only become true through complete().
 * Because they are enum constants, that state is shared by the whole process.
 */
package com.belrivio.badger.tutorial;

public enum TutorialFlag {
    SKIP_FTE(false),
    FREE_CONSTRUCT(false),
    ITEM_USE_CONSTRUCT(false),
    SHORTEN_TRAIN(false),
    LOAD(false),
    TRANSACTION(false);

    private boolean done;

    private TutorialFlag(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public void complete() {
        this.done = true;
    }
}
