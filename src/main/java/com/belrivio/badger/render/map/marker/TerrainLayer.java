/*
 * Draws the ground texture of each visible hex, batched by terrain type. Each frame render clears
 * the per-terrain counters, appends eight vertices per hex to that terrain's float array, then
 * issues one draw per terrain that received any. Texture coordinates come from map position
 * divided by texture size and the animator's texture scale, so with repeat wrapping a texture
 * continues seamlessly across neighboring hexes.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.Terrain;

import java.util.Arrays;

public class TerrainLayer extends BaseSpriteRenderer {

	private float[][] vertices; // [8 vertices count * (x + y + color + s + t)]
	private int[] counts;
	private float tint;
	private float[] texSizes;
	
	/**
	 * Two groups of four corner indices, each drawn as one quad; together they cover all six
	 * corners of the hexagon.
	 */
	private final int[] vertexOrder = new int[] { 3, 2, 1, 0, 4, 3, 0, 5 };
	
	public TerrainLayer(HexMap model, ScrollPaneTracker scrollPaneTracker) {
		super(model, scrollPaneTracker);
		vertices = new float[Terrain.values().length][];
		for (int i = 0; i < vertices.length; ++i) {
			vertices[i] = new float[vertexOrder.length * 5 * 32]; // 32 is initial number of hex cells
		}
		// Counts are in vertices, not floats or hexes; each hex adds 8.
		counts = new int[Terrain.values().length];
		// Opaque white, so texture colors pass through unchanged.
		tint = Color.WHITE_FLOAT_BITS;
		// Width and height of each terrain's texture, stored at ordinal * 2 and ordinal * 2 + 1
		// and read once here.
		texSizes = new float[Terrain.values().length * 2];
		int i = 0;
		for (Terrain t : Terrain.values()) {
			Texture texture = TextureCache.getTexture(t.getTileImage());
			texSizes[i++] = texture.getWidth();
			texSizes[i++] = texture.getHeight();
		}
	}

	@Override
	public void render(Batch render) {

		for (int i = 0; i < counts.length; ++i) {
			counts[i] = 0;
		}
		
		int ix1 = animator.getVisibleCells().x;
		int iy1 = animator.getVisibleCells().y;
		int ix2 = ix1 + animator.getVisibleCells().width;
		int iy2 = iy1 + animator.getVisibleCells().height;
		// Unlike BorderRenderer, these bounds exclude the far column and row.
		for (int y = iy1; y < iy2; ++y) {
			for (int x = ix1; x < ix2; ++x) {
				Terrain tile = GameContext.getWorld().getMap().getTerrain(x, y);
				addTerrainTile(tile, x, y);
			}
		}
		
		for (Terrain tile : Terrain.values()) {
			int tt = tile.ordinal();
			if (counts[tt] != 0) {
				Texture texture = TextureCache.getTexture(tile.getTileImage());
				texture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
				// The count argument is in floats, hence vertices times five.
				render.draw(texture, vertices[tt], 0, counts[tt] * 5);
			}
		}
	}

	private void addTerrainTile(Terrain tile, int x, int y) {
		float hx = HexMap.hexX(x, y);
		float hy = HexMap.hexY(x, y);
		int tt = tile.ordinal();
		float[] a = vertices[tt];
		// The array is full when counts * 5 equals its length. Its length stays a multiple of 40
		// (8 vertices of 5 floats), so one doubling always frees room; e.g. after 32 hexes the
		// 1280-float array grows to 2560.
		if (a.length == counts[tt] * 5) { // We have no more room in array
			vertices[tt] = a = Arrays.copyOf(a, a.length * 2); // 2x
		}
		
		int k = counts[tt] * 5;
		for (int i = 0; i < vertexOrder.length; ++i) {
			float cx = (hx + HexMap.HEX_CORNERS[vertexOrder[i] * 2 + 0]);
			float cy = (hy + HexMap.HEX_CORNERS[vertexOrder[i] * 2 + 1]);
			a[k++] = cx * 200.0f * animator.getScale() - animator.getViewOrigin().x;
			a[k++] = cy * 120.0f * animator.getScale() - animator.getViewOrigin().y;
			a[k++] = tint;
			// u and v leave out the view origin, so the texture stays fixed to the map while the
			// view scrolls.
			a[k++] = cx * 200.0f * animator.getScale() / texSizes[tt * 2] / animator.getTextureScale();
			a[k++] = cy * 120.0f * animator.getScale() / texSizes[tt * 2 + 1] / animator.getTextureScale();
		}
		
		counts[tt] += vertexOrder.length;
	}
}
