/*
 * Hands a server-pushed message to the connection handler on the app thread.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.model.pair.NamedValue;

class MessageTask implements Runnable
{
    final RequestDispatcher client;
    final NamedValue message;

    MessageTask(RequestDispatcher client, NamedValue message) {
        this.client = client;
        this.message = message;
    }

    public void run() {
        // Checks the dispatcher's current connection at run time, so the message is dropped if the
        // connection was removed in the meantime.
        if (client.connection != null && client.connection.handler != null) {
            client.connection.handler.onMessage(message);
        }
    }
}
