package com.b.a.queue;

import com.app.logging.Logger2;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is the class that takes all the tasks added to it in an asynchronous fashion and
 * hands them to the QueueProcessor. Serial queues are run in order on a worker thread.
 * It is the core of the asynchronous capabilities of the system as it is the class that
 * all new operations are added to and how they will be carried out.
 */
public class DispatchQueue {

    private static String logTag = "DispatchQueue";

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    /**
     * Obtain or create a new queue for a given key.
     *
     * @param key   key to store the queue with for later retrieval.
     * @param type type of queue to create.
     * @return the newly created or previously created queue.
     */
    public static DispatchQueue create(String key, QueueType type) {
        // A null interval makes the queue untimed, so add() starts processing at once. If the key
        // already exists, type is ignored and the existing queue is returned.
        return QueueProcessor.obtainQueue(key, type,null);
    }

    /**
     * Obtain or create a new queue for a given key.
     *
     * @param key   key to store the queue with for later retrieval.
     * @param type type of queue to create.
     * @param interval timer interval to wait between flushes and checks.
     * @return the newly created or previously created queue.
     */
    public static DispatchQueue create(String key, QueueType type, Long interval) {
        // Interval is in milliseconds. Only a value above zero makes the queue timed and schedules
        // a repeating flush. Type and interval only apply when the key is new.
        return QueueProcessor.obtainQueue(key, type, interval);
    }

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    private final List<Runnable> pending;

    private final QueueType queueType;
    private final String key;

    private volatile boolean suspended;
    private Long interval;

    // ----------------------------------------------------------------
    //
    // PROTECTED METHODS
    //
    // ----------------------------------------------------------------

    /**
     * Every queue type gets a synchronized backing list (for thread safety).
     * New queues start suspended.
     */
    protected DispatchQueue(String key, QueueType type, Long interval) {
        queueType = type;
        this.key = key;
        this.interval = interval;
        // Starts suspended, so nothing runs until setSuspended(false); startProcessing checks this
        // flag.
        suspended = true;
        if (queueType == QueueType.SERIAL) {
            // Synchronized because add() runs on caller threads while pop() runs on the processing
            // thread.
            pending = Collections.synchronizedList(new LinkedList<Runnable>());
        } else {
            // Non-serial queues hold their actions the same way; the processing task hands each
            // one to a thread of its own.
            pending = Collections.synchronizedList(new LinkedList<Runnable>());
        }
    }

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    /**
     * Add an action to the queue. Non-timed queues start processing right away.
     */
    public void add(Runnable runnable) {
        if (pending != null) {
            pending.add(runnable);
            // Timed queues wait for the timer's flush task instead of starting a run on every add.
            if (!isTimed()) {
                // Does nothing if the queue is suspended or a task for this key is already
                // registered; that running task will reach this action.
                QueueProcessor.getInstance().startProcessing(key);
            }
        } else {
            Logger2.error(logTag, "[add] Queue %s was never created. Cannot add to.", key);
        }
    }

    /**
     * Explicitly request the queue to be flushed.
     */
    public void flush() {
        // Does not wait for the timer, but still does nothing while the queue is suspended.
        QueueProcessor.getInstance().startProcessing(key);
    }

    /**
     * Get the type of queue this is.
     */
    public QueueType getQueueType() {
        return queueType;
    }

    /**
     * Grab the first item of this queue and remove it from the
     * backing list.
     *
     * @return next entry in queue or null.
     */
    protected Runnable pop() {
        if (pending != null) {
            synchronized (pending) {
                if (!pending.isEmpty()) {
                    // Removing the head keeps first-in-first-out order.
                    return pending.remove(0);
                }
            }
        }
        if (pending != null && pending.isEmpty()) {
            Logger2.error(logTag, "[popQueue] Tried to pop an empty queue.");
        }
        return null;
    }

    /**
     * Check if the queue is empty or not.
     *
     * @return can pop the next action from the queue or not.
     */
    public boolean isEmpty() {
        return (pending != null) ? pending.isEmpty() : true;
    }

    /**
     * Suspend or unsuspend a queue.
     *
     * @param suspended to be suspended or not.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;

        // if the queue is no longer suspended, flush it.
        if (!this.suspended) {
            // Suspending only stops a running task before its next action; the action in progress
            // finishes.
            QueueProcessor.getInstance().startProcessing(this.key);
        }
    }

    /**
     * Check if the queue is suspended or not.
     */
    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Get the number of pending actions.
     */
    public int size() {
        return (pending != null) ? pending.size() : 0;
    }

    /**
     * Does this queue run on a timer of flush.
     */
    public boolean isTimed() {
        // A null or non-positive interval means untimed; for example 0 or -5 behave like null.
        return (interval != null && interval > 0);
    }

    /**
     * Get the flush interval in milliseconds.
     */
    public Long getInterval() {
        return interval;
    }

    /**
     * Clears the queue by emptying out the internal queue.
     */
    public void clear() {
        // Leaves suspension and any running task untouched; that task exits when it finds the list
        // empty.
        if (pending != null) {
            pending.clear();
        }
    }
}
