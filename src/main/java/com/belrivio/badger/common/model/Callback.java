/*
 * Single-method consumer that receives one value of type T.
 */
package com.belrivio.badger.common.model;

public interface Callback<T> {
    void accept(T t);
}
