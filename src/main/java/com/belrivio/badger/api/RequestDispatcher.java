/*
 * Runs one encrypted TCP connection to the game server: connect opens the socket, starts a reader
 * thread, performs the handshake and then starts a writer thread, while send encrypts each message
 * and queues it for the writer. Every request also queues a PendingRequest, and replies named
 * "resp" or "excp" are paired with these first-in first-out; other messages go to the connection's
 * CachePolicy. Cipher state and sessionCounter are shared by send, writeHeader and handshake under
 * the dispatcher's lock. Callbacks, connect results and closing run on the libGDX app thread
 * through postRunnable.
 */
package com.belrivio.badger.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.Protocol;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.pair.NamedValue;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.time.GameClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.SocketException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class RequestDispatcher {
    /**
     * Static, so it covers every dispatcher; when true, outgoing messages, raw written bytes and
     * incoming messages are logged under the NET tag.
     */
    private static boolean debugLogging;
    /**
     * When true, the output loop never drops a connection for a reply older than 20 seconds;
     * keep-alives still go out.
     */
    private static boolean idleTimeoutDisabled;

    /**
     * Four-byte work area that fillCounterBytes overwrites on each call; each fill must be
     * consumed by the cipher before the next call.
     */
    private byte[] scratchBlock = new byte[4];
    /**
     * Placed in every outgoing header and increased by one per message or keep-alive; seeded from
     * handshake bytes 4 to 7.
     */
    private int sessionCounter;
    /**
     * Current connection, or null; a reader thread drops frames once this no longer points to its
     * own connection.
     */
    SocketConnection connection;

    /**
     * When set, send drops messages and incoming messages are logged and discarded.
     */
    private boolean disabled;

    /**
     * The sent totals are updated by the writer thread, the received totals by the reader thread.
     */
    private int messagesSent;
    private long bytesSent;
    private int messagesReceived;
    private long bytesReceived;

    /**
     * sentCount holds the connect time, then the time of each write that is not a keep-alive; 0
     * without a connection.
     */
    public long getConnectTime() {
        return (connection != null)? connection.sentCount : 0L;
    }

    /**
     * Throws if a connection object exists, so disconnect must run first. The reader starts before
     * the handshake so it is already reading when the server answers; the writer starts only after
     * it, so no queued message reaches the socket ahead of the key block. Any exception logs,
     * schedules a close and yields false.
     */
    public synchronized boolean connect(String host, int port, CachePolicy handler) {
        if (connection != null) {
            throw new UncheckedException("Already connected");
        }
        connection = new SocketConnection();
        connection.handler = handler;

        boolean connected = false;
        SocketConnection conn = connection;
        // Seeds the timers the output loop checks, so they count from the connect time.
        conn.sentCount = System.currentTimeMillis();
        try {
            conn.socket = Gdx.net.newClientSocket(Protocol.TCP, host, port, null);
            InputStream inputStream = conn.socket.getInputStream();
            OutputStream outputStream = conn.socket.getOutputStream();
            conn.readThread = new Thread(new InputReaderTask(this, conn, inputStream));
            conn.readThread.start();
            handshake(conn, outputStream);

            conn.writeThread = new Thread(new OutputWriterTask(this, conn, outputStream));
            conn.writeThread.start();
        } catch (Exception ex) {
            Gdx.app.log("NET", "Exception on connect: " + ex.getMessage());
            scheduleClose(conn);
        }

        // Success needs the writer thread, which exists only if the handshake finished without an
        // exception.
        if ((conn.socket != null) && conn.socket.isConnected() && (conn.writeThread != null)) {
            connected = true;
        }
        // Posted in both cases, so the handler hears onConnected or onConnectFailed.
        Gdx.app.postRunnable(new ConnectNotifyTask(this, conn, connected));
        return connected;
    }

    /**
     * DisconnectTask does nothing for a connection whose socket is already gone, so repeated calls
     * have no further effect.
     */
    private synchronized void scheduleClose(SocketConnection conn) {
        if (conn != null) {
            Gdx.app.postRunnable(new DisconnectTask(this, conn));
        }
    }

    /**
     * With keepHandler false the handler is cleared first, so DisconnectTask skips onDisconnected.
     * The field is cleared at once, so connect may follow before the old socket closes, and the
     * old reader's frames are dropped.
     */
    public synchronized void disconnect(boolean keepHandler) {
        SocketConnection conn = connection;
        //without keepHandler the handler is dropped, so no callback is triggered
        if ((conn != null) && !keepHandler) {
            conn.handler = null;
        }
        scheduleClose(conn);
        connection = null;
    }

    /**
     * Sends the session secret: 40 random bytes with a fixed marker written at the start,
     * encrypted as one block with the server's RSA public key.
     */
    private void handshake(SocketConnection conn, OutputStream os) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        //these bytes are used to create a triple des key and iv

        byte[] buffer = SecureRandom.getSeed(40);
        // Bytes 8 to 31 become the Triple DES key and bytes 32 to 39 the IV: offset 8 plus 24 key
        // bytes plus 8 IV bytes is exactly 40.
        initCiphers(conn, buffer, 8);

        // Both values are hexadecimal strings, parsed with radix 16.
        String modulus = GameContext.getConfig().getServer().getRsaModulus();
        String exponent = GameContext.getConfig().getServer().getRsaExponent();

        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(
                new BigInteger(modulus, 16),
                new BigInteger(exponent, 16));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Cipher crypt = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        crypt.init(Cipher.ENCRYPT_MODE, pubKey);
        // The marker overwrites only the start of the buffer, which the key and IV do not use;
        // bytes 4 to 7 stay random and become the first sessionCounter.
        BadgerUtils.encodeInt(0x0badad0b, buffer);
        sessionCounter = BadgerUtils.decodeInt(buffer, 4);

        // PKCS#1 padding adds at least 11 bytes, so the modulus must be at least 51 bytes long for
        // this 40-byte block.
        os.write(crypt.doFinal(buffer));
        os.flush();
    }

    /**
     * Both ciphers share one key and IV; since doFinal resets a Cipher to its initialized state,
     * every message starts again from the same IV.
     */
    private void initCiphers(SocketConnection conn, byte[] buffer, int offset) throws InvalidAlgorithmParameterException, InvalidKeyException,
                                                              NoSuchAlgorithmException,
                                                              InvalidKeySpecException, NoSuchPaddingException {
        DESedeKeySpec keySpec = new DESedeKeySpec(buffer, offset);
        SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);

        IvParameterSpec keyIv = new IvParameterSpec(buffer, offset + 24, 8);

        conn.encryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        conn.encryptCipher.init(Cipher.ENCRYPT_MODE, key, keyIv);

        conn.decryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        conn.decryptCipher.init(Cipher.DECRYPT_MODE, key, keyIv);
    }

    /**
     * Returns the shared scratchBlock, not a copy, so the next call overwrites it.
     */
    private byte[] fillCounterBytes(int counter) {
        BadgerUtils.encodeInt(counter, scratchBlock);
        return scratchBlock;
    }

    /**
     * Builds a 16-byte keep-alive: length 16, counter, clock and one zero byte make 13 plaintext
     * bytes, which PKCS5 padding rounds to exactly 16. It uses the connection field, not the
     * writer's conn, and advances sessionCounter like send.
     */
    private synchronized void writeHeader(byte[] header) {
        try {
            int offset = 0;
            Cipher enc = connection.encryptCipher;
            offset += enc.update(fillCounterBytes(16), 0, 4, header, offset);
            offset += enc.update(fillCounterBytes(sessionCounter), 0, 4, header, offset);
            offset += enc.update(fillCounterBytes(GameClock.now()), 0, 4, header, offset);
            enc.doFinal(fillCounterBytes(0), 0, 1, header, offset);
            sessionCounter++;
        } catch (Exception ex) {
            throw UncheckedException.asRuntimeException(ex);
        }
    }

    /**
     * Without an open connection or while disabled it returns silently and the callback never
     * hears anything. Encryption runs under the dispatcher lock so cipher, scratchBlock and
     * sessionCounter serve one message at a time.
     */
    public <T> void send(NamedValue message, Class<T> type, Callback<T> callback) {
        SocketConnection conn = connection;
        if ((conn == null) || (conn.socket == null) || disabled) {
            return;
        }
        byte[] msg;
        synchronized (this) {
            byte[] name = message.name.getBytes(BadgerUtils.UTF8);
            byte[] value = message.value.getBytes(BadgerUtils.UTF8);

            int namelenbytes = BadgerUtils.varintSize(name.length);
            // Plaintext is 12 header bytes (length, counter, clock), the name length field, the
            // name and the value.
            int datalen = 12 + namelenbytes + name.length + value.length;
            // Matches the PKCS5 output size, which always adds 1 to 8 bytes: a 4-byte name with a
            // 1-byte length field and a 10-byte value give datalen 27 and paddedlen 32; datalen 24
            // also gives 32.
            int paddedlen = datalen / 8 * 8 + 8;

            msg = new byte[paddedlen];
            try {
                int offset = 0;
                Cipher enc = conn.encryptCipher;
                // The reader decodes this first field to know how many bytes the frame has.
                offset += enc.update(fillCounterBytes(paddedlen), 0, 4, msg, offset);
                offset += enc.update(fillCounterBytes(sessionCounter), 0, 4, msg, offset);
                offset += enc.update(fillCounterBytes(GameClock.now()), 0, 4, msg, offset);
                offset += enc.update(fillCounterBytes(name.length), 0, namelenbytes, msg, offset);
                offset += enc.update(name, 0, name.length, msg, offset);
                enc.doFinal(value, 0, value.length, msg, offset);
            } catch (Exception ex) {
                throw new UncheckedException(ex);
            }
            sessionCounter++;
        }
        // The pending entry is queued before the message bytes, so it is in outgoing before the
        // writer can send the message.
        PendingRequest<T> pend = new PendingRequest<T>(type, callback);
        if (callback != null) {
            Gdx.app.postRunnable(new StartNotifyTask(this, callback));
        }
        synchronized (conn.outgoing) {
            conn.outgoing.addLast(pend);
        }
        synchronized (conn.incomingBuffers) {
            conn.incomingBuffers.addLast(msg);
            // Wakes the writer loop, which waits on this same list.
            conn.incomingBuffers.notify();
        }
        if (debugLogging) {
            Gdx.app.log("NET", "Sending: " + message.name + message.value);
        }
    }

    final void runOutputLoop(SocketConnection conn, OutputStream os) {
        StringBuilder sb = new StringBuilder();
        char table[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] idle = new byte[16];

        while (true) {
            try {
                byte[] msg;
                synchronized (conn.incomingBuffers) {
                    if (conn.incomingBuffers.isEmpty()) {
                        // Wakes on send's notify or after 10 seconds to check the timers.
                        conn.incomingBuffers.wait(10000);
                        if (conn.incomingBuffers.isEmpty()) {
                            long now = System.currentTimeMillis();
                            // Ends the loop when a reply is still awaited and nothing real was
                            // written for 20 seconds: a request sent at t and unanswered fails at
                            // the first check after t plus 20000 ms.
                            if (!idleTimeoutDisabled && !conn.outgoing.isEmpty() && (now > conn.sentCount + 20000)) {
                                //timeout
                                break;
                            } else if ((now >= conn.sentCount + 300000) && (now >= conn.receivedCount + 300000)) {
                                //keep alive
                                writeHeader(idle);
                                // Reached when both sentCount and receivedCount are at least 300 s
                                // old; setting receivedCount to now makes the next keep-alive wait
                                // another 300 s.
                                msg = idle;
                                conn.receivedCount = now;
                            } else {
                                // Neither timer has run out, so wait again.
                                continue;
                            }
                        } else {
                            msg = conn.incomingBuffers.removeFirst();
                        }
                    } else {
                        msg = conn.incomingBuffers.removeFirst();
                    }
                }
                // Keep-alives leave sentCount alone, so they never postpone the reply timeout.
                if (msg != idle) {
                    conn.sentCount = System.currentTimeMillis();
                }
                os.write(msg);
                if (debugLogging) {
                    sb.setLength(0);
                    for (byte b : msg) {
                        // Two hex digits per byte, high half first.
                        sb.append(table[(b & 0xFF) / 16]);
                        sb.append(table[(b & 0xFF) % 16]);
                    }
                    Gdx.app.log("NET", "Sending: " + sb.toString());
                }
                messagesSent++;
                bytesSent += msg.length;
            } catch (InterruptedException iex1) {
                break;
            } catch (IOException iex) {
                break;
            } catch (Exception ex) {
                Gdx.app.log("NET", "Exception on net output thread: " + ex.getMessage());
            }
        }
        // Queued buffers left behind are cleared by DisconnectTask.
        scheduleClose(conn);
    }

    /**
     * Reads a 16-byte encrypted block, decrypts it for the frame length, reads the rest and
     * decrypts it into buffer. End of stream or a bad length schedules a close; a SocketException
     * returns without one; other exceptions are logged and reading goes on.
     */
    void runInputLoop(SocketConnection conn, InputStream is) {
        //Создаем буфера для расшифровки пакетов.
        byte[] others = new byte[1024*1024];
        // Frames are capped at the 1 MiB size of others.
        byte[] buffer = new byte[1024*1024];
        while (true) {
        try {
            int bytesRead = 0;
            while (bytesRead < 16) {
                try {
                    int res = is.read(others, bytesRead, 16 - bytesRead);
                    if (res > 0) {
                        bytesRead += res;
                    } else {
                        scheduleClose(conn);
                        return;
                    }
                } catch (SocketException ex2) {
                    return;
                }
            }
            //расшифровываем заголовок
            int offset = conn.decryptCipher.update(others, 0, 16, buffer, 0);
            int totalLen = BadgerUtils.decodeInt(buffer, 0);
            // Below 16 a frame cannot hold its own header, above 1 MiB it would not fit.
            if ((totalLen < 16) || (totalLen > others.length)) {
                scheduleClose(conn);
                return;
            }

            while (bytesRead < totalLen) {
                int res = is.read(others, bytesRead, totalLen - bytesRead);
                if (res > 0) {
                    bytesRead += res;
                } else {
                    scheduleClose(conn);
                    return;
                }
            }
            messagesReceived++;
            bytesReceived += totalLen;
            Cipher dec = conn.decryptCipher;
            // length is the full plaintext size, header included.
            int length = dec.doFinal(others, 16, totalLen - 16, buffer, offset) + offset;
            synchronized (this) {
                // Frames from a replaced or dropped connection are discarded; the check shares the
                // dispatcher lock with send and disconnect.
                if (conn == connection) {
                    handleMessage(buffer, length);
                }
            }
        } catch (SocketException ex2) {
            return;
        } catch (Exception ex) {
            Gdx.app.log("NET", "Exception on net input thread: " + ex.getMessage());
            ex.printStackTrace();
        }
        }
    }

    /**
     * Skips the 12 bytes of length, counter and clock, reads the name length, then the name, and
     * takes the rest of the plaintext as the value.
     */
    private void handleMessage(byte[] data, int length) {
        int offset = 12;
        int namelen = BadgerUtils.readVarint(data, offset);
        offset += BadgerUtils.varintSize(namelen);

        String name = new String(data, offset, namelen, BadgerUtils.UTF8);
        String value = new String(data, offset + namelen, length - offset - namelen, BadgerUtils.UTF8);
        NamedValue msg = NamedValue.of(name, value);

        if (debugLogging) {
            Gdx.app.log("NET", "Server msg: " + msg.toString());
        }

        PendingRequest resp = null;
        // Replies carry no request id: each "resp" or "excp" belongs to the oldest pending
        // request, so replies must come in send order.
        switch (name) {
            case "resp":
                synchronized (connection.outgoing) {
                    resp = connection.outgoing.removeFirst();
                }
                // The entry is removed even while disabled, so later replies still pair with the
                // right requests.
                if (disabled) {
                    Gdx.app.log("NET", "Ignored due to net disabled.");
                } else {
                    // onException parses the value into the request's result type.
                    resp.onException(value);
                }
                break;
            case "excp":
                synchronized (connection.outgoing) {
                    resp = connection.outgoing.removeFirst();
                }
                if (disabled) {
                    Gdx.app.log("NET", "Ignored due to net disabled.");
                } else {
                    // onResponse turns the value into a GameException for the callback.
                    resp.onResponse(value);
                }
                break;
            case "a":
            // Every other name, "a" included, goes to the handler on the app thread.
            default:
                if (disabled) {
                    Gdx.app.log("NET", "Ignored due to net disabled.");
                } else {
                    Gdx.app.postRunnable(new MessageTask(this, msg));
                }
                break;
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
