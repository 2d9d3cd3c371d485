/*
 * One JSON row mapping seconds to a cash price.
 */
package com.belrivio.badger.common.model;

public class TimePrice implements RawDataStructure {
	public int sec;
	public int price;
}
