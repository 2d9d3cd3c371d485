/*
 * Something that reports whether it is in progress and when it ends.
 */
package com.belrivio.badger.common.model;

public interface ProgressState {

    boolean isInProgress();
    int getEndTime();
}
