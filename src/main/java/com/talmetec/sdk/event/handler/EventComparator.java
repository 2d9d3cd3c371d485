/*
 * Orders events by ascending getPriority value for EventHandler's priority queue, so the event
 * with the smallest value is polled first.
 */
package com.talmetec.sdk.event.handler;

import com.callalin.sdk.identity.Event;

import java.util.Comparator;

class EventComparator implements Comparator {
    final EventHandler handler;

    EventComparator(EventHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(Object e1, Object e2) {
        return compareEvents((Event)e1, (Event) e2);
    }

    public int compareEvents(Event e1, Event e2) {
        int e1Priority = e1.getPriority();
        int e2Priority = e2.getPriority();

        // Example: priorities 1 and 5 give a negative result, so the event with priority 1 sorts
        // first.
        return Integer.valueOf(e1Priority).compareTo(Integer.valueOf(e2Priority));
    }
}
