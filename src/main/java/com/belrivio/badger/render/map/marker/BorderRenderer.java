/*
 * Draws territory borders on the hex map each frame: first a translucent band along the inside of
 * every edge of each visible land hex, then colored strips along each edge whose neighbor lies in
 * another region. Both passes walk the animator's visible cell rectangle and build one four-vertex
 * quad at a time in a shared buffer, mapping hex coordinates to screen space with the animator's
 * scale and view origin. Strip colors come from a fixed palette indexed by a border type derived
 * from the player's fortress level and the conquest data's getCost value for the tile's region.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.NumberUtils;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.TileData;

public class BorderRenderer extends BaseSpriteRenderer {

	/**
	 * Border type t uses palette[t] for the main strip and palette[t + 1] for its blended parts;
	 * the fill pass uses entry 7.
	 */
	private static final int[] palette = new int[] {
		0,
		880598271,
		880598271,
		880598271,
		880598271,
		880598271,
		1083621841,
		880598271,
		-860568117,
		11847115,
		-872360960,
		54272,
		-872415033,
		199,
	};

	private static final float[] paletteFloats = new float[palette.length];

	static {
		for (int i = 0; i < paletteFloats.length; ++i) {
			paletteFloats[i] = NumberUtils.intToFloatColor(palette[i]);
		}
	}
	
	private int vertexCount;
	/**
	 * Holds one quad: four vertices of five floats each (x, y, packed color, u, v); resetVertices
	 * rewinds vertexCount before each quad.
	 */
	private float[] vertices;
	private final float whiteColor = NumberUtils.intToFloatColor(0xffffffff);
	private Texture borderTexture;
	private Texture fillTexture;
	
	public BorderRenderer(HexMap model, ScrollPaneTracker scrollPaneTracker) {
		super(model, scrollPaneTracker);
		borderTexture = TextureCache.getTexture("images_ext/etc/white.png");
		fillTexture   = TextureCache.getTexture("images_ext/etc/white.png");
		vertices = new float[20];
	}

	private int getBorderType(int myLevel, int neighborLevel) {
		// Neighbor level 0 gives 8, equal levels give 10, anything else 12; e.g. fortress level 5
		// against 5 gives 10, against 3 gives 12.
		return neighborLevel == 0 ? 8 : (myLevel == neighborLevel ? 10 : 12);
	}
	
	@Override
	public void render(Batch render) {
		
		drawFills(render);
		
		int myLevel = GameContext.getSession().getPlayer().getCity().getBuildingLevel(com.belrivio.badger.common.model.CityBuildingType.FORTRESS);
		TileData tiles = GameContext.getSession().getWorld().getConquest();

		// The loops below include both ends, so one column and one row past width and height are
		// also processed.
		int ix1 = animator.getVisibleCells().x;
		int iy1 = animator.getVisibleCells().y;
		int ix2 = ix1 + animator.getVisibleCells().width;
		int iy2 = iy1 + animator.getVisibleCells().height;
		for (int y = iy1; y <= iy2; ++y) {
			for (int x = ix1; x <= ix2; ++x) {
				int tile = model.getRegionIndex(x, y);
				int neighborLevel = tiles.getCost(tile);
				int borderType = getBorderType(myLevel, neighborLevel);

				boolean odd = (x & 1) != 0;
				for (int i = 0; i < 6; ++i) {
					// Only edges whose neighbor is in a different region get a strip.
					if (tile != getNeighbor(x, y, i)) {
						float ox = HexMap.hexX(x, y);
						float oy = HexMap.hexY(x, y);

						// Build border edge
						float ax1 = getScaledCorner(i, 0, 1.0f);
						float ay1 = getScaledCorner(i, 1, 1.0f);
						// The inner end starts 10% toward the hex center; if the previous edge's
						// neighbor shares this region, it moves onto that edge instead (0.9 of
						// this corner plus 0.1 of corner i + 5), so the strip end runs along the
						// unbordered edge.
						float ax2 = ax1 * .9f;
						float ay2 = ay1 * .9f;
						if (tile == getNeighbor(x, y, i + 5)) {
							ax2 += getScaledCorner(i + 5, 0, 0.100000024f);
							ay2 += getScaledCorner(i + 5, 1, 0.100000024f);
						}

						float bx1 = getScaledCorner(i + 1, 0, 1.0f);
						float by1 = getScaledCorner(i + 1, 1, 1.0f);
						float bx2 = bx1 * .9f;
						float by2 = by1 * .9f;
						// Same rule at corner i + 1, using the next edge, whose far corner is i +
						// 2.
						if (tile == getNeighbor(x, y, i + 1)) {
							bx2 += getScaledCorner(i + 2, 0, 0.100000024f);
							by2 += getScaledCorner(i + 2, 1, 0.100000024f);
						}

						// On these edges (odd columns: 0, 1, 2, 5; even columns: 0, 1) one solid
						// quad spans offsets -0.5 to 3.0; the others get an outer quad blending
						// palette[t + 1] into palette[t] up to 0.5, then a solid quad to 3.0.
						if (odd && (i < 3 || i == 5) || !odd && i < 2) {
							resetVertices();
							// Offsets run from each corner toward its inner point; negative values
							// reach past the edge.
							addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1, -0.5f * 1.0f, paletteFloats[borderType], 0, 0);
							addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1,  3.0f * 1.0f, paletteFloats[borderType], 0, 1);
							addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1,  3.0f * 1.0f, paletteFloats[borderType], 1, 1);
							addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1, -0.5f * 1.0f, paletteFloats[borderType], 1, 0);
							render.draw(borderTexture, vertices, 0, vertices.length);
						} else {
							resetVertices();
							addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1, -0.5f * 1.0f, paletteFloats[borderType + 1], 0, 0);
							addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1,  0.5f * 1.0f, paletteFloats[borderType], 0, 1);
							addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1,  0.5f * 1.0f, paletteFloats[borderType], 1, 1);
							addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1, -0.5f * 1.0f, paletteFloats[borderType + 1], 1, 0);
							render.draw(borderTexture, vertices, 0, vertices.length);
							
							resetVertices();
							addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1,  0.5f * 1.0f, paletteFloats[borderType], 0, 0);
							addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1,  3.0f * 1.0f, paletteFloats[borderType], 0, 1);
							addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1,  3.0f * 1.0f, paletteFloats[borderType], 1, 1);
							addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1,  0.5f * 1.0f, paletteFloats[borderType], 1, 0);
							render.draw(borderTexture, vertices, 0, vertices.length);
						}

						// Strip fading out past the border
						resetVertices();
						// This last band runs from 3.0 to 4.0, blending palette[t] into palette[t
						// + 1].
						addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1,  3.0f * 1.0f, paletteFloats[borderType], 0, 0);
						addQuad(ox + ax1, oy + ay1, ax2 - ax1, ay2 - ay1,  4.0f * 1.0f, paletteFloats[borderType + 1], 0, 1);
						addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1,  4.0f * 1.0f, paletteFloats[borderType + 1], 1, 1);
						addQuad(ox + bx1, oy + by1, bx2 - bx1, by2 - by1,  3.0f * 1.0f, paletteFloats[borderType], 1, 0);
						render.draw(borderTexture, vertices, 0, vertices.length);
					}
				}
			}
		}
	}

	public void drawFills(Batch render) {
		int ix1 = animator.getVisibleCells().x;
		int iy1 = animator.getVisibleCells().y;
		int ix2 = ix1 + animator.getVisibleCells().width;
		int iy2 = iy1 + animator.getVisibleCells().height;
		for (int y = iy1; y <= iy2; ++y) {
			for (int x = ix1; x <= ix2; ++x) {
				Terrain tile = GameContext.getWorld().getMap().getTerrain(x, y);
				if (tile == Terrain.SEA) {
					continue;
				}
				for (int i = 0; i < 6; ++i) {
					float ox = HexMap.hexX(x, y);
					float oy = HexMap.hexY(x, y);

					float mx1 = getScaledCorner(i, 0, .5f) + getScaledCorner(i + 1, 0, 0.5f);
					float my1 = getScaledCorner(i, 1, .5f) + getScaledCorner(i + 1, 1, 0.5f);

					float ax1 = getScaledCorner(i, 0, 1.0f);
					float ay1 = getScaledCorner(i, 1, 1.0f);
					// Each corner is pulled 3% along the adjacent edge and the edge midpoint 3%
					// toward the center, giving a thin band just inside the edge.
					float ax2 = 0.97f * ax1 + getScaledCorner(i + 5, 0, 0.029999971f);
					float ay2 = 0.97f * ay1 + getScaledCorner(i + 5, 1, 0.029999971f);

					float bx1 = getScaledCorner(i + 1, 0, 1.0f);
					float by1 = getScaledCorner(i + 1, 1, 1.0f);
					float bx2 = 0.97f * bx1 + getScaledCorner(i + 2, 0, 0.029999971f);
					float by2 = 0.97f * by1 + getScaledCorner(i + 2, 1, 0.029999971f);

					// Recomputed per edge: palette[7]'s alpha bits are multiplied by
					// animator.getOffsetValue() and masked back to the top byte, with its RGB bits
					// kept.
					float c = NumberUtils.intToFloatColor(((int) ((palette[7] & 0xff000000) * animator.getOffsetValue()) & 0xff000000) | (palette[7] & 0xffffff));
					// Two quads per edge: corner i to the edge midpoint, then the midpoint to
					// corner i + 1.
					resetVertices();
					
					// 1st part
					addVertex(ox + ax1, oy + ay1, c, 1, 1);
					addVertex(ox + ax2, oy + ay2, c, 1, 1);
					addVertex(ox + .97f * mx1, oy + .97f * my1, c, 1, 1);
					addVertex(ox + mx1, oy + my1, c, 1, 1);
					render.draw(fillTexture, vertices, 0, vertices.length); 

					// 2nd part
					resetVertices();
					addVertex(ox + mx1, oy + my1, c, 1, 1);
					addVertex(ox + .97f * mx1, oy + .97f * my1, c, 1, 1);
					addVertex(ox + bx2, oy + by2, c, 1, 1);
					addVertex(ox + bx1, oy + by1, c, 1, 1);
					render.draw(fillTexture, vertices, 0, vertices.length);
				}
			}
		}
	}

	private float getScaledCorner(int i, int c, float scale) {
		// HEX_CORNERS stores x, y pairs, and c picks 0 for x or 1 for y; e.g. i = 7, c = 1 reads
		// index 3, the y of corner 1.
		return HexMap.HEX_CORNERS[i % 6 * 2 + c] * scale;
	}
	
	private int getNeighbor(int x, int y, int edge) {
		// The edge is taken mod 6 so callers can pass i + 1 or i + 5. Rows depend on column
		// parity: for even x, edge 0 is (x + 1, y) and edge 5 is (x + 1, y - 1); for odd x they
		// are (x + 1, y + 1) and (x + 1, y). A negative edge leaves a negative remainder and
		// reaches the throw.
		switch (edge % 6) {
		case 0: return model.getRegionIndex(x + 1, y + (x & 1));
		case 1: return model.getRegionIndex(x, y + 1);
		case 2: return model.getRegionIndex(x - 1, y + (x & 1));
		case 3: return model.getRegionIndex(x - 1, y + ((x & 1) - 1));
		case 4: return model.getRegionIndex(x, y - 1);
		case 5: return model.getRegionIndex(x + 1, y + ((x & 1) - 1));
		default: throw new UncheckedException();
		}
	}

	private void resetVertices() {
		vertexCount = 0;
	}

	private void addQuad(float cx1, float cy1, float cx2, float cy2, float width, float c, float u, float v) {
		// A zero direction cannot be normalized, so the vertex sits on the corner with no offset.
		if (cx2 == 0.0f && cy2 == 0.0f) {
			addVertex(cx1, cy1, c, u, v);
		} else {
			float cl = (float) Math.sqrt(cx2 * cx2 + cy2 * cy2);
			// Width is added after scaling, so the offset stays the same number of screen units at
			// any zoom.
			vertices[vertexCount++] = cx1 * 200.0f * animator.getScale()  - animator.getViewOrigin().x + cx2 / cl * width;
			vertices[vertexCount++] = cy1 * 120.0f * animator.getScale() - animator.getViewOrigin().y + cy2 / cl * width;
			vertices[vertexCount++] = c;
			vertices[vertexCount++] = u;
			vertices[vertexCount++] = v;
		}
	}
	
	private void addVertex(float cx1, float cy1, float c, float u, float v) {
		vertices[vertexCount++] = cx1 * 200.0f  * animator.getScale() - animator.getViewOrigin().x;
		vertices[vertexCount++] = cy1 * 120.0f * animator.getScale() - animator.getViewOrigin().y;
		vertices[vertexCount++] = c;
		vertices[vertexCount++] = u;
		vertices[vertexCount++] = v;
	}
}
