package com.belrivio.badger.common.model.map;

/**
 * Gives a depth and a per-axis offset, as implemented by HexDirection and HexRingDirection.
 */
public interface Offsettable {

	public int getDepth();

	public int getOffset(int axis);
}
