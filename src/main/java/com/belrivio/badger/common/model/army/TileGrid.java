/*
 * Splits a width-by-height tile area into 16x16 blocks, each holding a MarchEventCache, and
 * records which blocks a straight march crosses. setSize must run first, since it builds the block
 * array that indexOf, getCell and findPath read. findPath gets the times at which the march
 * crosses column and row boundaries, then merges the two timed lists to visit blocks in the order
 * the march enters them.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;

public class TileGrid {

	private static final int[] EMPTY = new int[0];

	private int width;
	private int height;
	private int blocksWide;
	private int blocksHigh;

	private MarchEventCache[] cells;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		blocksWide = BadgerUtils.ceilDiv(width, 16);
		blocksHigh = BadgerUtils.ceilDiv(height, 16);
		cells = new MarchEventCache[blocksWide * blocksHigh];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new MarchEventCache();
		}
	}

	public MarchEventCache getCell(int i) {
		return cells[i];
	}

	public int indexOf(int x, int y) {
		// Gives -1 for any tile outside the grid, otherwise the row-major block index, e.g. tile
		// (35, 20) on a grid 3 blocks wide is block (2, 1), index 3*1+2 = 5.
		return x < 0 || x >= width || y < 0 || y >= height ? -1 : blockIndex(blockX(x), blockY(y));
	}

	private int blockIndex(int x, int y) {
		return blocksWide * y + x;
	}

	private static int blockX(int x) {
		return x / 16;
	}

	private static int blockY(int y) {
		return y / 16;
	}

	// Times at which the march crosses each block boundary between i0 and i1.
	private int[] stepsBetween(int start, int end, int i0, int i1, int cellSize, int stepSign, MarchEvent marchEvent) {

		int[] result = new int[Math.abs(i1 - i0)];

		// i0 itself is the loop counter, so stepSign must point from i0 toward i1.
		for (int i = 0; i0 != i1; i0 += stepSign, i++) {
			int ls = i0 * cellSize;
			int dt = BadgerUtils.scaleFloor(ls - start, marchEvent.getDuration(), end - start);
			result[i] = marchEvent.getStartTime() + dt;
		}

		return result;
	}

	// Adds the march to every 16x16 block it passes and returns the indices of those blocks in order.
	public ArrayList<Integer> findPath(MarchEvent marchEvent, int side) {
		int startPos = marchEvent.getFirstTier();
		int endPos = marchEvent.getLastTier();
		int x0 = Tile.unpackX(startPos);
		int y0 = Tile.unpackY(startPos);
		int x1 = Tile.unpackX(endPos);
		int y1 = Tile.unpackY(endPos);


		int[] xSteps = EMPTY;
		int[] ySteps = EMPTY;
		int xStepSize = 0;
		int yStepSize = 0;

		// Moving right, the first boundary is the next block's left edge, hence +1 on both ends;
		// moving left it is the current block's own edge. Example: x0=5, x1=40 gives boundaries 1
		// and 2, tiles 16 and 32.
		if (blockX(x0) != blockX(x1)) {
			if (x0 < x1) {
				xStepSize = 1;
				xSteps = stepsBetween(x0, x1, blockX(x0) + 1, blockX(x1) + 1, 16, +1, marchEvent);
			} else {
				xStepSize = -1;
				xSteps = stepsBetween(x0, x1, blockX(x0), blockX(x1), 16, -1, marchEvent);
			}
		}
		if (blockY(y0) != blockY(y1)) {
			if (y0 < y1) {
				yStepSize = 1;
				ySteps = stepsBetween(y0, y1, blockY(y0) + 1, blockY(y1) + 1, 16, +1, marchEvent);
			} else {
				yStepSize = -1;
				ySteps = stepsBetween(y0, y1, blockY(y0), blockY(y1), 16, -1, marchEvent);
			}
		}

		int i = 0;
		int j = 0;

		int x = blockX(x0);
		int y = blockY(y0);

		ArrayList<Integer> cellList = new ArrayList<>();

		// The starting block is recorded before any crossing.
		cells[blockIndex(x, y)].add(marchEvent, side);
		cellList.add(blockIndex(x, y));
		while (i < xSteps.length || j < ySteps.length) {
			// An exhausted axis gets MAX_VALUE so the other axis is always taken.
			int xStep = i < xSteps.length ? xSteps[i] : Integer.MAX_VALUE;
			int yStep = j < ySteps.length ? ySteps[j] : Integer.MAX_VALUE;

			// Equal times mean a corner crossing: both branches run, moving diagonally in one
			// step.
			if (xStep <= yStep) {
				i++;
				x += xStepSize;
			}
			if (xStep >= yStep) {
				j++;
				y += yStepSize;
			}

			cells[blockIndex(x, y)].add(marchEvent, side);
			cellList.add(blockIndex(x, y));

		}
		return cellList;
	}

}
