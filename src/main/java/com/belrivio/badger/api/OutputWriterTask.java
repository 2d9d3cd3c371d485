/*
 * Thread body for a connection's writer: connect starts it after the handshake, and it runs the
 * dispatcher's output loop until an interrupt, an I/O error or the reply timeout ends it.
 */
package com.belrivio.badger.api;

import java.io.OutputStream;

class OutputWriterTask implements Runnable
{
    final RequestDispatcher client;
    final SocketConnection connection;
    final OutputStream stream;

    OutputWriterTask(RequestDispatcher client, SocketConnection connection,
                     OutputStream stream) {
        this.client = client;
        this.connection = connection;
        this.stream = stream;
    }

    public void run() {
        client.runOutputLoop(connection, stream);
    }
}
