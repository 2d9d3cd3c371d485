package com.belrivio.badger.common.serialization;

/**
 * Checks on text a player types for names and descriptions.
 */
public class TextFilter {

    /**
     * Counts characters, so a character outside the basic plane counts once, not as two chars.
     */
    public static int lengthOf(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /**
     * Control characters, line breaks and unassigned or private-use code points are not allowed.
     */
    public static boolean hasIllegalCharacters(String text) {
        return text.codePoints().anyMatch(c -> Character.isISOControl(c)
                || Character.getType(c) == Character.UNASSIGNED
                || Character.getType(c) == Character.PRIVATE_USE
                || Character.getType(c) == Character.SURROGATE);
    }
}
