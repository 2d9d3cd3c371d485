package com.belrivio.badger.common.model.map;

import java.util.Locale;

/**
 * The six neighbour directions of a hex cell, plus CURRENT for the cell itself. Each holds a depth
 * and an x/y offset for Offsettable, builds an arrow image path pattern, and tests its own bit in
 * a direction mask.
 */
public enum HexDirection implements Offsettable {

	BOTTOM(0, 1, 1),
	LEFT_BOTTOM(-1, 0, 1),
	LEFT_TOP(-1, -1, 0),
	TOP(0, -1, -1),

	RIGHT_TOP(1, -1, 0),
	RIGHT_BOTTOM(1, 0, 1),
	CURRENT(0, 0, 0);

	private int[] offsets;
	private int depth;
	private String pathPattern;

	HexDirection(int depth, int offsetX, int offsetY) {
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
		return this.offsets[axis];
	}

	public String getPathPattern() {
		if(pathPattern == null) {
			char index = (char) ('a' + ordinal());
			// The ordinal picks a letter, so TOP (ordinal 3) uses 'd'; %04d is appended after
			// formatting and stays for a frame number.
			pathPattern = String.format(Locale.ROOT, "images_ext/ani/arrow/%c/arrow_%c_", index, index) + "%04d.png";
		}
		return pathPattern;
	}

	public boolean isSetInMask(int mask) {
		// Bits run from the high end: with seven values, BOTTOM is bit 6 (64) and CURRENT is bit 0
		// (1).
		mask = 1 << (HexDirection.values().length - ordinal() - 1) & mask;
		return mask != 0;
	}
}
