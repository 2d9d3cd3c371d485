/*
 * Two maps are kept in step, handlers per event and events per handler, so removeListener can
 * detach a handler from all its events in one call. Both lookups create and store an empty list on
 * demand, so even querying an unknown event or handler adds an entry. Dispatch calls handlers in
 * subscription order.
 */
package com.belrivio.badger.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Allows broadcasting game events to several event handlers.
 */

public class EventDispatcher {

	/**
	 * Event handlers by event type.
	 */
	private HashMap<GameEvent, ArrayList<EventHandler>> listenersByEvent = new HashMap<>();


	/**
	 * Lists of events per event handler.
	 */
	private HashMap<EventHandler, ArrayList<GameEvent>> eventsByListener = new HashMap<>();


	private ArrayList<EventHandler> listenersFor(GameEvent event) {
		ArrayList<EventHandler> result = listenersByEvent.get(event);
		if (result == null) {
			result = new ArrayList<>();
			listenersByEvent.put(event, result);
		}
		return result;
	}


	private ArrayList<GameEvent> eventsFor(EventHandler listener) {
		ArrayList<GameEvent> result = eventsByListener.get(listener);
		if (result == null) {
			result = new ArrayList<>();
			eventsByListener.put(listener, result);
		}
		return result;
	}


	public void subscribe(EventHandler handler, GameEvent... events) {
		for (GameEvent event : events) {
			// Subscribing twice adds the handler twice, so it then receives each dispatch of that
			// event twice.
			listenersFor(event).add(handler);
		}
		Collections.addAll(eventsFor(handler), events);
	}


	public void subscribe(EventHandler handler, GameEvent event) {
		listenersFor(event).add(handler);
		eventsFor(handler).add(event);
	}


	public void unsubscribe(EventHandler handler, GameEvent event) {
		// ArrayList.remove drops only the first occurrence, so a doubled subscription needs two
		// calls.
		listenersFor(event).remove(handler);
		eventsFor(handler).remove(event);
	}


	/**
	 * Detaches the handler from every event it subscribed to. Its event list is removed from the
	 * map.
	 */
	public void removeListener(EventHandler listener) {
		ArrayList<GameEvent> result = eventsFor(listener);
		for (GameEvent event: result) {
			listenersFor(event).remove(listener);
		}
		eventsByListener.remove(listener);
	}


	public <T> void dispatch(GameEvent event, T arg) {
		// Iterating a copy lets handlers subscribe or unsubscribe during dispatch without a
		// ConcurrentModificationException.
		for (EventHandler listener: new ArrayList<>(listenersFor(event))) {
			listener.onEvent(event, arg);
		}
	}


	public void dispatch(GameEvent event) {
		dispatch(event, null);
	}


	/**
	 * Empties both maps.
	 */
	public void clear() {
		listenersByEvent.clear();
		eventsByListener.clear();
	}

}
