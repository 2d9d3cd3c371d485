/*
 * Holds the state of one connection: its socket, queues of outgoing pending requests and incoming
 * byte buffers, a cipher for each direction, read and write threads, and received and sent
 * counters.
 */
package com.belrivio.badger.api;

import com.badlogic.gdx.net.Socket;

import java.util.ArrayDeque;

import javax.crypto.Cipher;

class SocketConnection {
    Socket socket;
    final ArrayDeque<PendingRequest> outgoing = new ArrayDeque<>();
    final ArrayDeque<byte[]> incomingBuffers = new ArrayDeque<>();
    Cipher decryptCipher;
    Cipher encryptCipher;
    CachePolicy handler;
    Thread writeThread;
    Thread readThread;
    long receivedCount;
    long sentCount;
}
