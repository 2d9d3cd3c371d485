package com.b.a.storage;

/**
 * Listener interface that reports on whether or not the save has
 * succeeded.
 */
public interface SaveListener {
    /**
     * Called on the queue thread; the output stream is open only during this call.
     */
    public void onSuccess(SaveTask task);
    /**
     * Called when opening fails. Exceptions thrown here are caught and logged.
     */
    public void onFailure(SaveTask task);
}
