/*
 * Receives each event EventLogger submits, plus one notice per event type.
 */
package com.belrivio.badger.common.model.event;

public interface EventLogListener {
    void onEvent(LogEvent logEvent);
    void onNotice(EventNotice eventNotice);
}
