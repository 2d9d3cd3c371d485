/*
 * Holds a page and a row, serialized under "p" and "r"; hasRow treats row 0 as no row.
 */
package com.belrivio.badger.common.model.v;

import com.belrivio.badger.common.serialization.SerializedName;

public class PageRange {
	@SerializedName(value="p")
	public int page;
	@SerializedName(value="r")
	public int row;

	public boolean hasRow() {
		return this.row != 0;
	}
}
