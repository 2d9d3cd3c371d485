/*
 * Names the two kinds of storage task: save and load.
 */
package com.b.a.storage;

public enum StorageOperation {
    SAVE,
    LOAD
}
