package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.RawDataStructure;

/**
 * A raw data point with an id and x and y coordinates, readable only through its getters.
 */
public class MapPoint implements RawDataStructure {

	private int id;
	private int x;
	private int y;

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
