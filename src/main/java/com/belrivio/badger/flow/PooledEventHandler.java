/*
 * Receives pooled UI events. Each event is recycled as soon as onEvent returns.
 */
package com.belrivio.badger.flow;

public interface PooledEventHandler {
    void onEvent(final PooledUiEvent event);
}
