/*
 * Closes one connection on the app thread: disposes the socket, interrupts the reader and writer
 * threads, drops the ciphers and both queues, and tells the handler.
 */
package com.belrivio.badger.api;

class DisconnectTask implements Runnable
{
    final RequestDispatcher client;
    final SocketConnection connection;

    DisconnectTask(RequestDispatcher client, SocketConnection connection) {
        this.client = client;
        this.connection = connection;
    }

    public void run() {
        // A null socket means this connection was already closed, so a second task for it does
        // nothing.
        if (connection.socket != null) {
            // Captured before dispose so the handler only hears onDisconnected for a connection
            // that was up.
            boolean wasConnected = connection.socket.isConnected();
            connection.socket.dispose();
            connection.socket = null;
            // threads are missing when the connection failed before they were started
            if (connection.readThread != null) {
                connection.readThread.interrupt();
            }
            connection.readThread = null;
            if (connection.writeThread != null) {
                connection.writeThread.interrupt();
            }
            connection.writeThread = null;
            connection.encryptCipher = null;
            connection.decryptCipher = null;
            synchronized (connection.outgoing) {
                connection.outgoing.clear();
            }
            synchronized (connection.incomingBuffers) {
                connection.incomingBuffers.clear();
            }
            if (wasConnected && (connection.handler != null)) {
                connection.handler.onDisconnected();
            }
            // Cleared so a ConnectNotifyTask still queued for this connection reports nothing.
            connection.handler = null;
        }
    }
}
