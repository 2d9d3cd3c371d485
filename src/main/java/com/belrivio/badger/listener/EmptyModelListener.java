package com.belrivio.badger.listener;

import com.belrivio.badger.common.model.event.EventNotice;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.event.EventLogListener;

/**
 * Ignores every event and notice. Use it where an EventLogListener is required but nothing should
 * react.
 */
public class EmptyModelListener implements EventLogListener {
    @Override
    public void onEvent(LogEvent event) {

    }

    @Override
    public void onNotice(EventNotice notice) {

    }
}
