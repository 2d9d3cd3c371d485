package com.belrivio.badger.listener;

import com.belrivio.badger.common.model.event.EventNotice;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.event.ModelListener;

/**
 * Ignores every event and notice. Use it where a ModelListener is required but nothing should
 * react.
 */
public class EmptyModelListener implements ModelListener {
    @Override
    public void onEvent(LogEvent event) {

    }

    @Override
    public void onNotice(EventNotice notice) {

    }
}
