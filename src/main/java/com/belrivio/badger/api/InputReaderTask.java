/*
 * Thread body for a connection's reader: connect starts it before the handshake, and it runs the
 * dispatcher's input loop on the socket's input stream until that loop returns.
 */
package com.belrivio.badger.api;

import java.io.InputStream;

class InputReaderTask implements Runnable
{
    final RequestDispatcher client;
    final SocketConnection connection;
    final InputStream stream;

    InputReaderTask(RequestDispatcher client, SocketConnection connection,
                    InputStream stream) {
        this.client = client;
        this.connection = connection;
        this.stream = stream;
    }

    public void run() {
        client.runInputLoop(connection, stream);
    }
}
