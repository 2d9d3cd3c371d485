/*
 * Base for tutorial steps: subclasses are started, polled through update until they call finish,
 * then stopped.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.screen.stack.BadgerStage;

public abstract class Step {
    
    /**
     * Static, so one stage is shared by all steps.
     */
    public static BadgerStage stage;
    
    private boolean done;
    
    public boolean isDone() {
        return done;
    }
    
    protected void finish() {
        done = true;
    }
    
    public abstract void start();
    public abstract void update();
    public abstract void stop();
}
