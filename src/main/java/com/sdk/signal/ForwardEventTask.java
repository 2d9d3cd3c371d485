/*
 * Wraps one built Event so a queue can later hand it to the manager's AdapterManager, which passes
 * it on to the enabled adapters.
 */
package com.sdk.signal;

import com.callalin.sdk.identity.Event;

class ForwardEventTask implements Runnable {
    final SignalManager manager;
    final Event event;

    ForwardEventTask(SignalManager mngr, Event event) {
        manager = mngr;
        this.event = event;
    }

    @Override
    public void run() {
        manager.adapterManager.sendEvent(this.event);
    }
}
