package com.b.a.storage;

import android.content.Context;
import com.app.http.ResponseHandler;
import com.app.logging.Logger2;
import com.b.a.queue.DispatchQueue;
import com.b.a.queue.QueueType;
import com.b.a.queue.Queueable;
import com.talmetec.sdk.util.AppEnvironment;

/**
 * Process-wide singleton that runs all queued save and load tasks in order on one serial queue.
 */
public class Storage {

    // ----------------------------------------------------------------
    //
    // STATIC INITIALIZER(S)
    //
    // ----------------------------------------------------------------

    private static Storage instance = null;

    public static synchronized Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    public static String joinPath(String parent, String child) {
        return (parent + "/" + child);
    }

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    private DispatchQueue queue;
    private String directory;
    private boolean ready = false;

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    /**
     * Private constructor
     */
    private Storage() {
        // Serial and untimed, so each added task starts at once and tasks never overlap. The same
        // key always returns the same queue.
        queue = DispatchQueue.create("io.Nexon.Storage.Queue", QueueType.SERIAL);
        // Queues start suspended; resuming here lets add() start processing.
        queue.setSuspended(false);
        // May leave directory unset if no context exists yet; each task creation retries.
        setupStorage();
    }

    /**
     * Resolve the storage directory once the application context is available.
     *
     * @return whether the storage is ready.
     */
    private synchronized boolean setupStorage() {

        // grab the application context.
        if (!ready) {
            try {
                // Any failure, including a missing context, is logged and leaves ready false, so a
                // later call retries.
                Context context = AppEnvironment.getInstance().getContext().getApplicationContext();
                if (context != null) {
                    // Example: a files directory "files" gives "files/NxStorage".
                    directory = joinPath(context.getFilesDir().getPath(), "NxStorage");
                    ready = true;
                }
            } catch (Exception e) {
                Logger2.error("NxStorage", "[setupStorage] Failed to setup storage: %s", e.getMessage());
                ready = false;
            }
        }
        return ready;
    }


    /**
     * Queue a save task for the given file.
     *
     * @param path file name
     * @param completion called with the open task
     * @return the queued task
     */
    public Queueable createSaveTask(String path, SaveListener completion) {
        setupStorage();
        // If setup has not succeeded, directory is null and getPath starts with the text "null".
        SaveTask task = new SaveTask(directory, path, completion);
        queue.add(task);
        return task;
    }

    /**
     * Queue a load task for the given file.
     *
     * @param path file name
     * @param completion called with the open task
     * @param origin payload kept on the task
     * @return the queued task
     */
    public Queueable createLoadTask(String path, LoadListener completion, Object origin) {
        setupStorage();
        LoadTask task = new LoadTask(directory, path, completion, origin);
        queue.add(task);
        return task;
    }

    /**
     * Attach a save task for the response's URL to the response; it is not queued here.
     *
     * @param response
     */
    public void save(ResponseHandler response) {
        setupStorage();
        // Not added to the queue. The response passed in also serves as the listener.
        SaveTask task = new SaveTask(directory, response.getUrl(), response);
        response.setSuccessAction(task);
    }
}
