package com.b.a.queue;

/**
 * Decides how ProcessingTask runs each action of a DispatchQueue.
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
