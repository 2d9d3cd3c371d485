/*
 * Compares two values of possibly different types and returns an int ordering.
 */
package com.belrivio.badger.common.serialization;

public interface BiComparator<T, U> {
    int compare(T o1, U o2);
}
