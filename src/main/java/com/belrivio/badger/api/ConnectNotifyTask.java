/*
 * Posted by connect to tell the connection's handler, on the app thread, whether connecting
 * succeeded.
 */
package com.belrivio.badger.api;

class ConnectNotifyTask implements Runnable {
    final RequestDispatcher client;
    final SocketConnection connection;
    final boolean connected;

    ConnectNotifyTask(RequestDispatcher client, SocketConnection connection, boolean connected) {
        this.client = client;
        this.connection = connection;
        this.connected = connected;
    }

    @Override
    public void run() {
        // The handler may already have been cleared by disconnect(false), and then nothing is
        // reported.
        if (connection.handler != null) {
            if (connected) {
                connection.handler.onConnected();
            } else {
                connection.handler.onConnectFailed();
            }
        }
    }
}
