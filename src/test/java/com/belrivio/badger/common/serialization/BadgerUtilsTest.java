package com.belrivio.badger.common.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The byte rules every request frame rests on: counters are little-endian ints, name lengths varints. */
public class BadgerUtilsTest {

    @Test
    public void intsRoundTripLittleEndianWithSign() {
        byte[] buf = new byte[8];
        BadgerUtils.encodeIntAt(0x0badad0b, buf, 0);
        BadgerUtils.encodeIntAt(-2, buf, 4);
        assertArrayEquals(new byte[] {0x0b, (byte) 0xad, (byte) 0xad, 0x0b, (byte) 0xfe, -1, -1, -1}, buf);
        assertEquals(0x0badad0b, BadgerUtils.decodeInt(buf, 0));
        assertEquals(-2, BadgerUtils.decodeInt(buf, 4));
    }

    @Test
    public void varintsReadAcrossBytesAndSizeMatches() {
        // 300 = 0b1_0010_1100: low seven bits with the continuation bit, then the rest
        byte[] frame = {0x55, (byte) 0xac, 0x02, 0x55};
        assertEquals(300, BadgerUtils.readVarint(frame, 1));
        assertEquals(2, BadgerUtils.varintSize(300));
        assertEquals(1, BadgerUtils.varintSize(0));
        assertEquals(1, BadgerUtils.varintSize(127));
        assertEquals(5, BadgerUtils.varintSize(-1));
    }
}
