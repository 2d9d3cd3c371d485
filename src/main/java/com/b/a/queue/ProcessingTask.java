package com.b.a.queue;

import java.util.TimerTask;

/**
 * Execution context for our queue processor. Each queue running can have one of
 * these tasks running concurrently. This task runs on a single thread until the
 * queue is exhausted and terminates when no tasks remain in the queue.
 */
class ProcessingTask extends TimerTask {

    /**
     * Differs from the class name; log filters must use this value.
     */
    private static String logTag = "ProcessingQueueTask";             // our tag for logging

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    final private String queueKey;
    /**
     * True for the timer's repeating task. It never pops actions itself and is never put in
     * processingTasks.
     */
    final private boolean flushOnly;

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    ProcessingTask(String key, boolean flushOnly) {
        queueKey = key;
        this.flushOnly = flushOnly;
    }

    /**
     * Core work horse for the queue processor. Serial actions run on this
     * thread, so this blocks until the queue is empty or suspended.
     */
    @Override
    public void run() {
        QueueProcessor processor = QueueProcessor.getInstance();
        // Looked up on every run, so the queue must already be in the map when the task executes.
        DispatchQueue queue = processor.queues.get(queueKey);

        // Process the queue in-order on our single thread until either the queue is empty or
        // if this task was suspended in the middle of processing.
        while (!queue.isSuspended() && !queue.isEmpty()) {

            // if this queue is a first-in/first-out serial order.
            if(queue.getQueueType() == QueueType.SERIAL) {
                // Delegates so that only the registered task pops actions. Breaking stops the
                // timer thread from looping while that task drains the queue.
                if(flushOnly) {
                    // Hand the work to a regular processing task and stop.
                    processor.startProcessing(queueKey);
                    break;
                }
                // pop and run this from the task's thread. i.e. Run in order.
                Runnable action = queue.pop();
                if (action != null) {
                    // Runs on this thread, so a slow action delays every later action in the same
                    // queue.
                    action.run();
                }
            // unordered queue means that we just fire away each task.
            } else {
                // pop and run this from a different thread and continue.
                Runnable action = queue.pop();
                if (action != null) {
                    // Returns as soon as the action is handed off, so actions may finish out of
                    // order.
                    processor.execute(action);
                }
            }
        }

        // Remove the registered task since it is done. Flush tasks are never registered.
        if (!flushOnly) {
            // Unregistering lets the next add, flush or resume start a new task for this key.
            processor.processingTasks.remove(queueKey);
            // An action added before the removal may have found this task still registered.
            if (!queue.isSuspended() && !queue.isEmpty()) {
                processor.startProcessing(queueKey);
            }
        }
    }
}
