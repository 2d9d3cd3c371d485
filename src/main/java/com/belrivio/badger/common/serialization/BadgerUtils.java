/*
 * Utility functions that resolve asset paths, parse and write JSON, do overflow-aware integer
 * math, encode ints and varints, and format durations. Every file reader first looks for an
 * override under _patch/ in local storage, then falls back to the internal asset, and uses a plain
 * disk path when Gdx.files is null. The write helpers put data into that same _patch/ location, so
 * later reads pick it up. sortByKey and findByKey share an ascending-id ordering, so an array must
 * go through sortByKey before findByKey can search it.
 */
package com.belrivio.badger.common.serialization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.IdentifiedData;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers: file IO (falls back to plain disk paths when Gdx.files is not set),
 * JSON read/write, cheap primitive math, byte/varint encoding, and duration formatting.
 */
public class BadgerUtils {

    // Shared JSON parser; fields in the data that have no matching model field are skipped.

    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    private static Json json;
    /**
     * Used by sortByKey to order by ascending id, which is the order that findByKey's binary
     * search needs.
     */
    private static Comparator<IdentifiedData> modelComparator;

    static {
        json = new Json();
        json.setIgnoreUnknownFields(true);
        modelComparator = new ModelOrderComparator();
    }

    public static InputStream openStream(String path) {
        // With no libGDX file system the path is opened directly from disk, and a missing file is
        // rethrown unchecked.
        if (com.badlogic.gdx.Gdx.files == null) {
            try {
                return new FileInputStream(path);
            } catch (java.io.FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        com.badlogic.gdx.files.FileHandle f = null;
        if (com.badlogic.gdx.Gdx.files.isLocalStorageAvailable()) {
            com.badlogic.gdx.files.FileHandle local = com.badlogic.gdx.Gdx.files.local(String.format("_patch/%s", path));
            if (local.exists()) f = local;
        }
        if (f == null) f = com.badlogic.gdx.Gdx.files.internal(path);
        return f.read();
    }

    /**
     * elementType gives the element class for collection results and may be null, as readJson
     * passes.
     */
    public static <T> T readJsonFile(Class<T> type, Class elementType, String path) {
        if (com.badlogic.gdx.Gdx.files == null) {
            try {
                return json.fromJson(type, elementType, new java.io.InputStreamReader(
                        new java.io.FileInputStream(path), com.belrivio.badger.common.serialization.BadgerUtils.UTF8));
            } catch (java.io.FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // A copy under _patch/ in local storage takes precedence over the bundled internal file.
        com.badlogic.gdx.files.FileHandle f = null;
        if (com.badlogic.gdx.Gdx.files.isLocalStorageAvailable()) {
            com.badlogic.gdx.files.FileHandle local = com.badlogic.gdx.Gdx.files.local(String.format("_patch/%s", path));
            if (local.exists()) f = local;
        }
        if (f == null) f = com.badlogic.gdx.Gdx.files.internal(path);
        return json.fromJson(type, elementType, f.readString());
    }

    /** Reads a UTF-16 text file as trimmed lines, ordered longest first, then alphabetically. */
    public static String[] readLines(String path) {
        FileHandle f;
        // Same lookup order as openStream, but the file is decoded as UTF-16 rather than UTF-8.
        if (Gdx.files == null) {
            f = new FileHandle(path);
        } else {
            FileHandle local = null;
            if (Gdx.files.isLocalStorageAvailable()) {
                FileHandle candidate = Gdx.files.local(String.format("_patch/%s", path));
                if (candidate.exists()) local = candidate;
            }
            f = local != null ? local : Gdx.files.internal(path);
        }
        // The split accepts both \n and \r\n endings, and trimming comes before sorting, so
        // lengths are compared without edge whitespace; blank lines become empty strings and sort
        // last.
        String[] lines = f.readString("UTF-16").split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) lines[i] = lines[i].trim();
        Arrays.sort(lines, new StringLengthComparator());
        return lines;
    }

    public static <T> T readJson(Class<T> type, String path) {
        return readJsonFile(type, null, path);
    }

    public static <T> T parseJson(Class<T> type, String text) {
        return json.fromJson(type, text);
    }

    public static <T> T readJsonHandle(Class<T> type, FileHandle handle) {
        return json.fromJson(type, handle);
    }

    public static String toJson(Object value, Class type, Class elementType) {
        return json.toJson(value, type, elementType);
    }

    /**
     * Writes nothing when there is no file system or no local storage, and the write replaces any
     * existing content.
     */
    public static void writePatchBytes(String path, byte[] value) {
        if (com.badlogic.gdx.Gdx.files != null && com.badlogic.gdx.Gdx.files.isLocalStorageAvailable())
            com.badlogic.gdx.Gdx.files.local(String.format("_patch/%s", path)).writeBytes(value, false);
    }

    public static void writePatchText(String path, String value) {
        if (com.badlogic.gdx.Gdx.files != null && com.badlogic.gdx.Gdx.files.isLocalStorageAvailable())
            com.badlogic.gdx.Gdx.files.local(String.format("_patch/%s", path)).writeString(value, false, "utf-8");
    }

    public static int unboxOrZero(Integer value) {
        return value == null ? 0 : value.intValue();
    }

    public static <T> T firstNonNull(T a, T b) {
        return a != null ? a : b;
    }

    /**
     * A zero amount leaves the map untouched, so no key is ever created with a count of 0.
     */
    public static <T> void addCount(Map<T, Integer> map, T key, int amount) {
        if (amount != 0) {
            int current = unboxOrZero(map.get(key));
            map.put(key, current + amount);
        }
    }

    /**
     * A null map counts as empty and gives 0.
     */
    public static <T> int sumValues(Map<T, Integer> map) {
        int total = 0;
        if (map != null) {
            for (Map.Entry<T, Integer> e : map.entrySet()) {
                total += e.getValue();
            }
        }
        return total;
    }

    /**
     * Pairwise check; empty and one-element arrays return true.
     */
    public static boolean allDistinct(int[] values) {
        for (int i = 0; i < values.length; i++) {
            for (int j = i + 1; j < values.length; j++) {
                if (values[i] == values[j]) return false;
            }
        }
        return true;
    }

    public static void convertKeysToInt(Map map) {
        if (map != null) {
            // The keys are copied to an array first, so the map can be changed during the loop;
            // each key must be a numeric String, e.g. "12" becomes 12.
            for (Object key : map.keySet().toArray()) {
                Object v = map.get((String) key);
                int k = Integer.parseInt((String) key);
                map.remove(key);
                map.put(k, v);
            }
        }
    }

    public static <T> int indexOf(T[] arr, T value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) return i;
        }
        return -1;
    }

    @SafeVarargs
    public static <T extends Displayable> T[] concatArrays(T[]... arrays) {
        if (arrays == null || arrays.length == 0) return null;
        int len = 0;
        for (T[] arr : arrays) len += arr.length;
        // copyOf gives the result the runtime component type of the first array; e.g. lengths 2
        // and 3 give a length-5 array with the second array starting at position 2.
        T[] result = Arrays.copyOf(arrays[0], len);
        int pos = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, pos, arrays[i].length);
            pos += arrays[i].length;
        }
        return result;
    }

    public static <T> void removeRange(List<T> list, int start, int count) {
        // count is clipped to the elements after start; e.g. size 6, start 1, count 9 gives count
        // 5.
        count = Math.min(list.size() - start, count);
        if (count > 0) {
            // The tail is shifted left over the removed span, then the list is trimmed from its
            // end; e.g. size 6, start 1, count 2 moves items 3–5 to 1–3 and then removes indexes 5
            // and 4.
            for (int j = start; j < list.size() - count; j++) list.set(j, list.get(j + count));
            int curSize = list.size();
            for (int j = 0; j < count; j++) list.remove(--curSize);
        }
    }

    /**
     * arr must be sorted by ascending id, as sortByKey does; returns null when no id matches.
     */
    public static <T extends IdentifiedData> T findByKey(T[] arr, int key) {
        int low = 0;
        int high = arr.length;
        while (low < high) {
            int mid = (low + high) / 2;
            if (key < arr[mid].getId()) {
                high = mid;
            } else if (key > arr[mid].getId()) {
                low = mid + 1;
            } else {
                return arr[mid];
            }
        }
        return null;
    }

    /** Returns the index of the match, or ~insertionPoint when there is none. */
    public static <T, U> int binarySearch(T[] arr, U key, int low, int high, BiComparator<T, U> comparator) {
        while (low < high) {
            int mid = (low + high) / 2;
            int compVal = comparator.compare(arr[mid], key);
            if (compVal < 0) {
                low = mid + 1;
            } else if (compVal > 0) {
                high = mid;
            } else {
                return mid;
            }
        }
        // For example, insertion point 3 returns -4, and a caller recovers it with ~result.
        return ~low;
    }

    public static <T> void rekeyToInt(HashMap<Integer, T> map) {
        if (map != null) {
            for (Object key : map.keySet().toArray()) {
                // Although the map is declared with Integer keys, each key is cast to String here,
                // so the keys must be numeric Strings at runtime.
                T v = map.remove(key);
                int k = Integer.parseInt((String) key);
                map.put(k, v);
            }
        }
    }

    public static <T extends IdentifiedData> void sortByKey(T[] arr) {
        Arrays.sort(arr, modelComparator);
    }

    public static int scaleFloor(int value, int multiplier, int divider) {
        // Widening to long keeps value*multiplier from overflowing, e.g. 1000000000*3/4 =
        // 750000000; a zero divider gives Integer.MAX_VALUE.
        return divider == 0 ? Integer.MAX_VALUE : (int)((long)value * (long)multiplier / (long)divider);
    }

    public static int scaleCeil(int value, int multiplier, int divider) {
        // Adding divider-1 before dividing rounds up for non-negative operands, e.g. 10*1/3 gives
        // (10+2)/3 = 4.
        return divider == 0 ? Integer.MAX_VALUE : (int)(((long)value * (long)multiplier + (long)divider - 1L) / (long)divider);
    }

    public static int saturatedAdd(int a, int b) {
        // The sum is taken in long and clamped, e.g. Integer.MAX_VALUE + 1 returns
        // Integer.MAX_VALUE.
        long res = (long)a + (long)b;
        if (res > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        else if (res < Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return (int)res;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int ceilDiv(int a, int b) {
        // Rounds up for positive a and b, e.g. 7 and 3 give (7+2)/3 = 3.
        return (a + b - 1) / b;
    }

    public static int toDays(int seconds) {
        // Truncates, so 86399 seconds give 0 days.
        return seconds / 86400;
    }

    public static int daysToSeconds(int days) {
        return 86400 * days;
    }

    public static CharSequence formatDuration(int secondsp) {
        // Zero and negative values are handled here because no part would be appended below, and
        // the final deleteCharAt would have no character to remove.
        if (secondsp <= 0) {
            return Localizer.translate("general", "date.s", 0);
        }
        // Each nonzero unit from days down to seconds is translated and followed by a space, e.g.
        // 3725 gives hour 1, minute 2 and second 5.
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        int seconds = secondsp;
        if (seconds >= 86400) {
            sb.append(Localizer.translate("general", "date.d", seconds / 86400)).append(" ");
            seconds %= 86400;
        }
        if (seconds >= 3600) {
            sb.append(Localizer.translate("general", "date.h", seconds / 3600)).append(" ");
            seconds %= 3600;
        }
        if (seconds >= 60) {
            sb.append(Localizer.translate("general", "date.m", seconds / 60)).append(" ");
            seconds %= 60;
        }
        if (seconds > 0) {
            sb.append(Localizer.translate("general", "date.s", seconds)).append(" ");
        }
        // Drops the trailing space added after the last part.
        sb.deleteCharAt(sb.length() - 1);
        return sb;
    }

    public static byte[] encodeInt(int i, byte[] arr) {
        return encodeIntAt(i, arr, 0);
    }

    /** Writes the int in little-endian byte order. */
    public static byte[] encodeIntAt(int value, byte[] arr, int offset) {
        arr[offset]   = (byte)value;
        arr[offset+1] = (byte)(value >> 8);
        arr[offset+2] = (byte)(value >> 16);
        arr[offset+3] = (byte)(value >> 24);
        return arr;
    }

    public static int decodeInt(byte[] arr, int offset) {
        return (arr[offset] & 0xff) |
                ((arr[offset + 1] & 0xff) << 8) |
                ((arr[offset + 2] & 0xff) << 16) |
                (arr[offset + 3] << 24);
    }

    public static <T> void padList(ArrayList<T> list, int size) {
        padListWith(list, size, null);
    }

    public static <T> void padListWith(ArrayList<T> list, int size, T elem) {
        // A target size at or below the current size gives toExpand <= 0, so nothing is added.
        int toExpand = size - list.size();
        for (int i = 0; i < toExpand; ++i) {
            list.add(elem);
        }
    }

    /** Decodes a LEB128 varint up to 5 bytes (32 bits). */
    public static int readVarint(byte[] arr, int offset) {
        int result = 0;
        // Shifts 0, 7, 14, 21 and 28 allow at most five bytes; e.g. bytes 0xAC 0x02 give 44 |
        // (2<<7) = 300, and a fifth byte with its high bit set throws.
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = arr[offset++];
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new UncheckedException();
    }

    public static int varintSize(int value) {
        if (value == 0) return 1;
        // Seven payload bits per byte; e.g. 300 has 9 significant bits and needs (9+6)/7 = 2
        // bytes, while a negative value has 32 bits and needs 5.
        int bits = 32 - Integer.numberOfLeadingZeros(value);
        return (bits + 6) / 7;
    }
}
