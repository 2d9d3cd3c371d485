/*
 * Receives each dispatched event with its argument, which dispatch(event) passes as null.
 */
package com.belrivio.badger.event;

public interface EventHandler {

	void onEvent(GameEvent event, Object arg);

}
