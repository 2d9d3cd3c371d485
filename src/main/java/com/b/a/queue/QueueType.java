package com.b.a.queue;

/**
 * Decides whether DispatchQueue keeps a backing list and how ProcessingTask runs each action.
 */
public enum QueueType {

    /**
     * No ordering or sequencing.
     */
    NONE,

    /**
     * Serial First-In-First-Out queue. i.e. A queue that is processed in the same
     * order it was built.
     */
    SERIAL
}
