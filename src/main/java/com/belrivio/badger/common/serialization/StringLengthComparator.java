package com.belrivio.badger.common.serialization;

import java.util.Comparator;

final class StringLengthComparator implements Comparator {

    // Longer strings first; strings of equal length in natural order.

    @Override
    public int compare(Object o1, Object o2) {
        return compareByLengthThenText((String) o1, (String) o2);
    }

    public int compareByLengthThenText(String s1, String s2) {
        // The reversed length difference puts longer first, e.g. "abc" before "ab", and "ab"
        // before "ba".
        return s1.length() == s2.length() ? s1.compareTo(s2) : s2.length() - s1.length();
    }
}
