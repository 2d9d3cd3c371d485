package com.belrivio.badger.listener;

import com.belrivio.badger.common.model.event.EventNotice;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.event.EventListener2;

/**
 * Ignores every event and notice. Use it where an EventListener2 is required but nothing should
 * react.
 */
public class EmptyModelListener implements EventListener2 {
    @Override
    public void onEvent(LogEvent event) {

    }

    @Override
    public void onNotice(EventNotice notice) {

    }
}
