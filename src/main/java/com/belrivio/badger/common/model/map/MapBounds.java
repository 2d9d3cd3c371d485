package com.belrivio.badger.common.model.map;

/**
 * Grows a bounding box to cover each point passed to include; before the first call, the min
 * fields stay at MAX_VALUE and the max fields at MIN_VALUE.
 */
public class MapBounds {

	public int minY = Integer.MAX_VALUE;
	public int minX = Integer.MAX_VALUE;
	public int maxY = Integer.MIN_VALUE;
	public int maxX = Integer.MIN_VALUE;

	public void include(int x, int y) {
		if(x < minX) {
			minX = x;
		}
		if(maxX < x) {
			maxX = x;
		}
		if(y < minY) {
			minY = y;
		}
		if(maxY < y) {
			maxY = y;
		}
	}
}
