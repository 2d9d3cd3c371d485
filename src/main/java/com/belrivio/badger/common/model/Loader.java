/*
 * Produces one value on demand, used here to load data.
 */
package com.belrivio.badger.common.model;

public interface Loader<T> {
	T load();
}
