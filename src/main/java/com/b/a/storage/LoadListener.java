package com.b.a.storage;

/**
 * Listener interface that is responsible for notifying when the load
 * task has completed.
 */
public interface LoadListener {
    /**
     * Called on the queue thread while the file stream is still open.
     */
    public void onLoaded(LoadTask task);
    /**
     * Called when opening fails. Exceptions thrown here are caught and logged.
     */
    public void onFailed(LoadTask task);
}
