/*
 * Holds the operation, directory and file name shared by the save and load tasks, and builds from
 * them the file path that both tasks resolve before opening.
 */
package com.b.a.storage;

import com.b.a.queue.Queueable;

abstract public class StorageTask implements Queueable, Runnable {

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    private final StorageOperation operation;
    private final String directory;
    private final String fileName;

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    protected StorageTask(StorageOperation operation, String directory, String fileName) {
        this.operation = operation;
        this.directory = directory;
        this.fileName  = fileName;
    }

    /**
     * Get the file name for this entry.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Get the path to the file.
     */
    public String getPath() {
        // Joins with a dot, not a slash: directory "/x/NxStorage" and name "a.txt" give
        // "/x/NxStorage.a.txt"; resolveFile relies on exactly one joining character.
        return directory + "." + fileName;
    }
}
