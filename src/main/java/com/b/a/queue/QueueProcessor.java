package com.b.a.queue;

import com.app.logging.Logger2;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All DispatchQueue instances share a single instance of this class. This class
 * handles the processing of the queues via the associated ProcessingTask.
 */
class QueueProcessor {

    private static QueueProcessor instance;
    private static String logTag = "QueueProcessor";

    /**
     * Lazily created singleton shared by all queues. It is synchronized so that concurrent first
     * calls build only one instance.
     */
    static protected synchronized QueueProcessor getInstance() {
        if (instance == null) {
            instance = new QueueProcessor();
        }
        return instance;
    }

    static DispatchQueue obtainQueue(String key, QueueType type, Long interval) {
        return fetchOrCreateQueue(QueueProcessor.getInstance(), key, type, interval);
    }

    /**
     * Static synchronized on the class, so two callers with the same key cannot both create a
     * queue. Type and interval are used only on first creation.
     */
    private static synchronized DispatchQueue fetchOrCreateQueue(QueueProcessor processor, String key, QueueType type, Long interval) {
        DispatchQueue queue = processor.queues.get(key);

        // If we didn't find it, create a new one.
       if (queue == null) {
            Logger2.verbose(logTag, "[getQueueWithKey] Creating new queue %s", key);
            queue = new DispatchQueue(key, type, interval);
            processor.queues.put(key, queue);

            // if the queue has a positive interval defined, we schedule a task on
            // a timer and flush it at a regular interval.
            if (queue.isTimed()) {
                QueueProcessor manager = QueueProcessor.getInstance();
                ProcessingTask flushTask = new ProcessingTask(key, true);
                Logger2.verbose(logTag, "[getQueueWithKey] Queue %s has a flush interval of %d milliseconds", key, queue.getInterval());
                // One Timer thread runs every queue's flush task. Zero delay fires the first flush
                // at once, and that run does nothing while the new queue is still suspended.
                manager.timer.scheduleAtFixedRate(flushTask, 0, queue.getInterval());
            }
        }

        return queue;
    }

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    // Needed so that our tasks are ran off the main thread.
    final private ExecutorService executor = Executors.newCachedThreadPool();

    // Queues and running processing tasks, by queue key.
    Map<String, DispatchQueue> queues = Collections.synchronizedMap(new HashMap<String, DispatchQueue>());
    /**
     * Holds at most one registered regular task per key. While a key is present, startProcessing
     * will not start another task for it.
     */
    Map<String, ProcessingTask> processingTasks = Collections.synchronizedMap(new HashMap<String, ProcessingTask>());

    // Timer used to schedule the processing tasks.
    private java.util.Timer timer = new java.util.Timer();

    // ----------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // ----------------------------------------------------------------

    /**
     * Private constructor for the singleton.
     */
    private QueueProcessor() {
    }

    /**
     * Execute the Runnable on a different thread.
     * @param task
     */
    void execute(Runnable task) {
        // Cached thread pool: idle threads are reused and new ones are created on demand, so
        // unordered actions can all run at the same time.
        executor.execute(task);
    }

    /**
     * Running this on the queue's key to kick-off processing.
     * For serial queues processing happens in order on a single thread.
     *
     * @param key key of the queue to start
     */
    protected synchronized void startProcessing(String key) {
        // Unknown keys are ignored silently.
        DispatchQueue entry = queues.get(key);

        // have to check the status before proceeding.
        if (entry != null && !entry.isSuspended() && !processingTasks.containsKey(key)) {

            // create a new processing task for the new queue and
            // kick-off execution.
            ProcessingTask task = new ProcessingTask(key, false);
            // Registered before execute, so a second call arriving before the task starts sees the
            // key and returns.
            processingTasks.put(key, task);
            execute(task);
        }
    }
}
