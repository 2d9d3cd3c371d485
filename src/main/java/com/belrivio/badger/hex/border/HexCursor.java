/*
 * A mutable col/row position that the border walks step in place; equality and hash use only col
 * and row, so a walk ends when it returns to its start tile.
 */
package com.belrivio.badger.hex.border;

class HexCursor {
	final HexBorderBuilder owner;
	int col;
	int row;

	public HexCursor(HexBorderBuilder owner, int col, int row) {
		this.owner = owner;
		this.col = col;
		this.row = row;
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			if (obj instanceof HexCursor) {
				HexCursor cursor = (HexCursor) obj;
				return ((col == cursor.col) && (row == cursor.row));
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return 31 * col + row;
	}
}
