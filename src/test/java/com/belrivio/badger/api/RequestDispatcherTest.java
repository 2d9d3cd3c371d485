/*
 * Drives the dispatcher's framing without a network: frames made by send are taken from the
 * connection, decrypted with a matching 3DES cipher to check their header, and fed back through
 * runInputLoop to the handler and the queued request callbacks. The connection is assembled by
 * hand from a stub socket, the ciphers and a recording handler, and Gdx.app runs posted tasks at
 * once.
 */
package com.belrivio.badger.api;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.net.Socket;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.pair.NamedValue;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Before;
import org.junit.Test;

/** Frames the dispatcher writes are read back by its own input loop and routed to the waiting callbacks. */
public class RequestDispatcherTest {

    private final byte[] seed = new byte[40];
    /**
     * Records what the handler and callbacks receive; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void runPostedTasksAtOnce() {
        for (int i = 0; i < seed.length; i++) seed[i] = (byte) (i * 7 + 3);
        // Posted runnables run on the calling thread, so anything the dispatcher posts has already
        // reached seen when read returns; every other Application call returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                    return null;
                });
    }

    /** The same 3DES key and IV that the handshake derives from its random bytes. */
    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // DESedeKeySpec takes the 24 bytes at offsets 8 to 31 as the key, and the IV is bytes 32
        // to 39, which is why the seed is 40 bytes long.
        c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(seed, 8)),
                new IvParameterSpec(seed, 32, 8));
        return c;
    }

    private RequestDispatcher dispatcher() throws Exception {
        RequestDispatcher d = new RequestDispatcher();
        d.connection = new SocketConnection();
        d.connection.socket = (Socket) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Socket.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
        d.connection.encryptCipher = cipher(Cipher.ENCRYPT_MODE);
        d.connection.decryptCipher = cipher(Cipher.DECRYPT_MODE);
        d.connection.handler = new CachePolicy() {
            public void onConnected() {}
            public void onMessage(NamedValue message) { seen.add(message.name + "=" + message.value); }
            public void onConnectFailed() {}
            public void onDisconnected() {}
        };
        return d;
    }

    private byte[] write(RequestDispatcher d, String name, String value) {
        d.send(NamedValue.of(name, value), null, null);
        // send appends the encrypted frame to incomingBuffers, so the last entry is the frame just
        // written.
        return d.connection.incomingBuffers.removeLast();
    }

    private void read(RequestDispatcher d, byte[]... frames) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] f : frames) all.write(f);
        // The frames are joined into one stream, so the input loop must split them by their length
        // headers.
        d.runInputLoop(d.connection, new ByteArrayInputStream(all.toByteArray()));
    }

    @Test
    public void framesCarryLengthCounterNameAndValue() throws Exception {
        RequestDispatcher d = dispatcher();
        byte[] first = write(d, "world/subscribeAreas", "[[3,4]]");
        byte[] second = write(d, "chat/send", "{\"t\":\"hi\"}");

        // A fresh cipher decrypts each frame alone, so each frame must be encrypted from the key
        // and IV afresh rather than chained onto the frame before.
        byte[] plain1 = cipher(Cipher.DECRYPT_MODE).doFinal(first);
        byte[] plain2 = cipher(Cipher.DECRYPT_MODE).doFinal(second);
        // Header layout: the int at 0 is the length of the whole encrypted frame, which PKCS5
        // padding makes a multiple of 8, and the int at 4 is a counter that rises by one per
        // frame.
        assertEquals(first.length, BadgerUtils.decodeInt(plain1, 0));
        assertEquals(0, first.length % 8);
        assertEquals(BadgerUtils.decodeInt(plain1, 4) + 1, BadgerUtils.decodeInt(plain2, 4));

        read(d, first, second);
        assertEquals(List.of("world/subscribeAreas=[[3,4]]", "chat/send={\"t\":\"hi\"}"), seen);
    }

    @Test
    public void answersAndErrorsGoToTheRequestsInOrder() throws Exception {
        RequestDispatcher d = dispatcher();
        Callback<Integer> answer = new Callback<Integer>() {
            @Override public void onResult(Integer value) { seen.add("result " + value); }
            @Override public void onComplete() { seen.add("done"); }
        };
        final GameException[] failure = new GameException[1];
        Callback<Integer> refused = new Callback<Integer>() {
            @Override public void onResult(Integer value) { seen.add("unexpected " + value); }
            @Override public boolean onError(GameException e) { failure[0] = e; return true; }
        };
        d.connection.outgoing.add(new PendingRequest<>(Integer.class, answer));
        d.connection.outgoing.add(new PendingRequest<>(Integer.class, refused));

        // Replies are matched to requests by queue order: resp goes to answer as Integer 42
        // followed by onComplete, and the excp frame with the error code goes to refused's
        // onError, so refused's onResult must not run.
        read(d, write(d, "resp", "42"),
                write(d, "excp", "{\"LogicalException\":" + ErrorCode.USER_NOT_EXIST.getCode() + "}"));

        assertEquals(List.of("result 42", "done"), seen);
        assertEquals(ErrorCode.USER_NOT_EXIST, failure[0].getErrorCode());
    }
}
