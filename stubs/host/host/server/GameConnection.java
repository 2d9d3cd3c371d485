package host.server;

import com.belrivio.badger.common.serialization.BadgerUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.PrivateKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * One client on a game server of the stand-in: the server's side of RequestDispatcher's transport.
 * The client opens with its 40-byte seed under the server's RSA key (magic, first counter, 3DES key
 * and iv); every frame after that is one 3DES/CBC message from the iv, holding its padded length,
 * the sender's counter, the time, the name length, the name and the value.
 */
class GameConnection implements Runnable {
    private static final int MAGIC = 0x0badad0b;

    private final GameServerStandIn host;
    private final GameServerStandIn.Shard shard;
    private final Socket socket;
    private final PrivateKey privateKey;
    private final int keyBytes;

    private SecretKey key;
    private IvParameterSpec iv;
    private int clientCounter;
    private int serverCounter;
    private OutputStream out;

    /** Set by account/create and account/login: the player this connection plays. */
    GameServerStandIn.Player player;

    GameConnection(GameServerStandIn host, GameServerStandIn.Shard shard, Socket socket, PrivateKey privateKey, int keyBytes) {
        this.host = host;
        this.shard = shard;
        this.socket = socket;
        this.privateKey = privateKey;
        this.keyBytes = keyBytes;
    }

    GameServerStandIn.Shard shard() {
        return shard;
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            handshake(in);
            while (true) {
                byte[] first = new byte[16];
                in.readFully(first);
                Cipher head = Cipher.getInstance("DESede/CBC/NoPadding");
                head.init(Cipher.DECRYPT_MODE, key, iv);
                int total = BadgerUtils.decodeInt(head.update(first, 0, 8), 0);
                if (total < 16 || total % 8 != 0) {
                    break;
                }
                byte[] frame = new byte[total];
                System.arraycopy(first, 0, frame, 0, 16);
                in.readFully(frame, 16, total - 16);
                Cipher dec = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                dec.init(Cipher.DECRYPT_MODE, key, iv);
                byte[] plain = dec.doFinal(frame);
                // every frame, the idle one too, carries the next counter; another one is a replay
                if (BadgerUtils.decodeInt(plain, 4) != clientCounter) {
                    break;
                }
                clientCounter++;
                int nameLen = BadgerUtils.readVarint(plain, 12);
                if (nameLen == 0) {
                    continue; // keep-alive
                }
                int offset = 12 + BadgerUtils.varintSize(nameLen);
                String name = new String(plain, offset, nameLen, BadgerUtils.UTF8);
                String value = new String(plain, offset + nameLen, plain.length - offset - nameLen, BadgerUtils.UTF8);
                host.answer(this, name, value);
            }
        } catch (IOException e) {
            // the client went away
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            host.closed(this);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private void handshake(DataInputStream in) throws Exception {
        byte[] sealed = new byte[keyBytes];
        in.readFully(sealed);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] seed = rsa.doFinal(sealed);
        if (seed.length != 40 || BadgerUtils.decodeInt(seed, 0) != MAGIC) {
            throw new IOException("Bad handshake");
        }
        clientCounter = BadgerUtils.decodeInt(seed, 4);
        serverCounter = clientCounter;
        key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(seed, 8));
        iv = new IvParameterSpec(seed, 32, 8);
    }

    /** Writes one frame; the client reads "resp" and "excp" as the answer to its oldest request. */
    synchronized void send(String name, String value) {
        byte[] nameBytes = name.getBytes(BadgerUtils.UTF8);
        byte[] valueBytes = value.getBytes(BadgerUtils.UTF8);
        int nameLenBytes = BadgerUtils.varintSize(nameBytes.length);
        int dataLen = 12 + nameLenBytes + nameBytes.length + valueBytes.length;
        byte[] plain = new byte[dataLen];
        BadgerUtils.encodeIntAt(dataLen / 8 * 8 + 8, plain, 0);
        BadgerUtils.encodeIntAt(serverCounter++, plain, 4);
        BadgerUtils.encodeIntAt((int) (System.currentTimeMillis() / 1000L), plain, 8);
        int offset = 12;
        for (int rest = nameBytes.length; ; rest >>>= 7) {
            if (rest < 0x80) {
                plain[offset++] = (byte) rest;
                break;
            }
            plain[offset++] = (byte) ((rest & 0x7f) | 0x80);
        }
        System.arraycopy(nameBytes, 0, plain, offset, nameBytes.length);
        System.arraycopy(valueBytes, 0, plain, offset + nameBytes.length, valueBytes.length);
        try {
            Cipher enc = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            enc.init(Cipher.ENCRYPT_MODE, key, iv);
            out.write(enc.doFinal(plain));
            out.flush();
        } catch (IOException e) {
            close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
