package com.belrivio.badger.common.model.map;

/**
 * Twelve ring directions around a hex cell, each with a depth and an x/y offset, in the same form
 * as HexDirection.
 */
public enum HexRingDirection implements Offsettable {

	BOTTOM(0, 2, 2),
	BOTTOM_RIGHT(1, 1, 2),
	RIGHT_BOTTOM(2, 1, 1),
	RIGHT(2, 0, 0),

	RIGHT_TOP(2, -1, -1),
	TOP_RIGHT(1, -2, -1),
	TOP(0, -2, -2),
	TOP_LEFT(-1, -2, -1),

	LEFT_TOP(-2, -1, -1),
	LEFT(-2, 0, 0),
	LEFT_BOTTOM(-2, 1, 1),
	BOTTOM_LEFT(-1, 1, 2);

	private int[] offsets;
	private int depth;

	HexRingDirection(int depth, int offsetX, int offsetY) {
		this.depth = depth;
		offsets = new int[2];
		offsets[0] = offsetX;
		offsets[1] = offsetY;
	}

	@Override
	public int getDepth() {
		return this.depth;
	}

	@Override
	public int getOffset(int axis) {
		// Axis 0 is x and axis 1 is y; any other axis throws ArrayIndexOutOfBoundsException.
		return this.offsets[axis];
	}
}
