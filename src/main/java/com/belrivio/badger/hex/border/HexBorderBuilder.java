/*
 * Walks the boundary of connected hex tiles and turns each walk into a closed polygon of x,y
 * floats. buildOutlines puts the ids of empty regions into borderTiles. It then starts a
 * traceRegion walk at each unvisited tile whose lower neighbour lies outside that set, and keeps
 * offset copies of each loop in outlines. Per-region fill geometry is built on demand: getStrips
 * and getTriangles call computeTile, which traces one region with traceOutline and caches strip
 * vertices and poly2tri triangles by region id. Both walks share step, neighborId and addPoint.
 */
package com.belrivio.badger.hex.border;

import org.poly2tri.triangulation.TriangulationPoint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntSet;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;

import java.util.ArrayList;
import java.util.List;

public class HexBorderBuilder {
	private float[][] strips;

	private float[][] triangles;

	private HexMap map;

	/**
	 * Filled at the start of buildOutlines; findBorderNeighbor reads it during the traces that
	 * follow.
	 */
	private IntSet borderTiles;

	/**
	 * Each traced loop adds its 0.075 offset copy, and the first loop also adds a -0.075 copy, so
	 * this holds one more entry than there are loops.
	 */
	private ArrayList<FloatArray> outlines;

	public HexBorderBuilder (HexMap map) {
		this.map = map;
		int regionCount = map.getRegionCount();
		strips = new float[regionCount][];
		triangles = new float[regionCount][];
		borderTiles = new IntSet();
		outlines = new ArrayList<FloatArray>();
	}

	public void buildOutlines () {
		int width = map.getWidth();
		int height = map.getHeight();
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				MapSector region = map.getRegion(j, i);
				if (region != null) {
					if (region.isEmpty()) {
						borderTiles.add(region.getId());
					}
				}
			}
		}

		// Start a trace at every not yet visited tile whose lower neighbour is outside the set
		IntSet visited = new IntSet();
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// Row i - 1 is the lower neighbour; traceRegion marks tiles that pass this same
				// test.
				if (borderTiles.contains(map.getRegionIndex(j, i)) && !borderTiles.contains(map.getRegionIndex(j, i - 1))) {
					// The key row * width + col must match the one traceRegion writes, or a loop
					// already traced is started again.
					if (visited.contains(i * width + j)) {
						continue;
					}
					FloatArray points = traceRegion(j, i, visited);
					outlines.add(offsetOutline(points, 0.075f, 0.000f));
					if (outlines.size() == 1) {
						outlines.add(offsetOutline(points, -0.075f, 0.000f));
					}
				}
			}
		}
	}
	
	// Lazily builds the strip and triangle geometry of a region
	private void computeTile(int id) {
		// triangles doubles as the cache flag. An empty region never gets an entry, so its getters
		// return null and every call fetches the sector again.
		if (triangles[id] != null) {
			return;
		}
		MapSector sector = map.getRegionById(id);
		if (sector.isEmpty())
			return;
		FloatArray points = traceOutline(sector.getX(), sector.getY());
		buildTileGeometry(points, id, 0.075f, 0.000f);
	}

	public float[] getStrips(int id) {
		computeTile(id);
		return this.strips[id];
	}

	public float[] getTriangles(int id) {
		computeTile(id);
		return triangles[id];
	}

	public List<FloatArray> getOutlines() {
		return outlines;
	}
	
	// Region index of the neighbouring hex in direction t (0..5)
	private int neighborId(int x, int y, int t) {
		switch (t % 6) {
			case 0:
				return map.getRegionIndex(x + 1, y + (x & 1));
			case 1:
				return map.getRegionIndex(x, y + 1);
			case 2:
				return map.getRegionIndex(x - 1, y + (x & 1));
			case 3:
				return map.getRegionIndex(x - 1, y + (x & 1) - 1);
			case 4:
				return map.getRegionIndex(x, y - 1);
			case 5:
				return map.getRegionIndex(x + 1, y + (x & 1) - 1);
		}
		throw new RuntimeException();
	}

	/**
	 * Row is updated before col because the row change depends on the parity of the column being
	 * left.
	 */
	private void step(HexCursor cursor, int direction) {
		switch (direction) {
			case 0:
				cursor.row += (cursor.col & 1);
				cursor.col++;
				break;
			case 1:
				cursor.row++;
				break;
			case 2:
				cursor.row += (cursor.col & 1);
				cursor.col--;
				break;
			case 3:
				cursor.row += (cursor.col & 1) - 1;
				cursor.col--;
				break;
			case 4:
				cursor.row--;
				break;
			case 5:
				cursor.row += (cursor.col & 1) - 1;
				cursor.col++;
				break;
			default:
				throw new UncheckedException();
		}
	}

	// First direction after i whose neighbour belongs to the same region as the cursor
	private int matchIndex(HexCursor cursor, int i) {
		int x = cursor.col;
		int y = cursor.row;
		int self = map.getRegionIndex(x, y);
		// Tries i + 1 onward, wrapping past 5, and tests i itself last. Turning from the back
		// direction this way keeps the walk on the region's edge. A tile with no same-region
		// neighbour throws.
		for (int dir = i + 1; dir != i; dir++) {
			if (dir >= 6) {
				dir -= 6;
			}
			int bIdx = neighborId(x, y, dir);
			if (self == bIdx) {
				return dir;
			}
		}
		if (self != neighborId(x, y, i)) {
			throw new UncheckedException();
		}
		return i;
	}

	// First direction after i whose neighbour is one of the border tiles
	private int findBorderNeighbor(HexCursor cursor, int i) {
		int x = cursor.col;
		int y = cursor.row;
		for (int dir = i + 1; dir != i; dir++) {
			if (dir >= 6) {
				dir -= 6;
			}
			if (borderTiles.contains(neighborId(x, y, dir))) {
				return dir;
			}
		}
		if (!borderTiles.contains(neighborId(x, y, i))) {
			throw new UncheckedException();
		}
		return i;
	}

	private void cornerPosition(int x, int y, int corner, Vector2 position) {
		float[] corners = HexMap.HEX_CORNERS;
		position.x = HexMap.hexX(x, y) + corners[corner * 2];
		position.y = HexMap.hexY(x, y) + corners[corner * 2 + 1];
	}

	private void edgeMidpoint(int x, int y, int edge, Vector2 position) {
		float[] corners = HexMap.HEX_CORNERS;
		position.x = HexMap.hexX(x, y) + (corners[edge * 2] + corners[((edge + 1) % 6) * 2]) / 2;
		position.y = HexMap.hexY(x, y) + (corners[edge * 2 + 1] + corners[((edge + 1) % 6) * 2 + 1]) / 2;
	}

	// Appends a point, replacing the last one when the three points are collinear
	private void addPoint(FloatArray floatArray, float x, float y) {
		if (floatArray.size >= 4) {
			float x0 = floatArray.get(floatArray.size - 4);
			float y0 = floatArray.get(floatArray.size - 3);
			float x1 = floatArray.get(floatArray.size - 2);
			float y1 = floatArray.get(floatArray.size - 1);

			// Cross product of (p1 - p0) and (p - p0). For p0 = (0,0), p1 = (1,0) and p = (2,0) it
			// is 0, so (1,0) becomes (2,0) and a straight run keeps only its ends. The wrap from
			// last point to first is never tested.
			float det = (x1 - x0) * (y - y0) - (x - x0) * (y1 - y0);
			if (Math.abs(det) < 0.001) {
				floatArray.set(floatArray.size - 2, x);
				floatArray.set(floatArray.size - 1, y);
				return;
			}
		}
		floatArray.add(x);
		floatArray.add(y);
	}

	private FloatArray traceOutline(int x, int y) {
		// Move to the lowest, left-most tile of the region
		while (true) {
			// Stops at a tile with no same-region tile below it or at x - 1 in its row.
			if (map.getRegionIndex(x, y) == map.getRegionIndex(x, y - 1)) {
				y--;
			} else if (map.getRegionIndex(x, y) == map.getRegionIndex(x - 1, y)) {
				x--;
				while (map.getRegionIndex(x, y) == map.getRegionIndex(x - 1, y)) {
					x--;
				}
			} else {
				break;
			}
		}

		FloatArray points = new FloatArray();
		Vector2 bufVector = new Vector2();
		HexCursor initial = new HexCursor(this, x, y);
		HexCursor cursor = new HexCursor(this, x, y);
		// Starting the search just past 3 tests down first, so the first move goes to the first
		// same-region neighbour counting from down.
		int direction = matchIndex(cursor, 3);
		do {
			step(cursor, direction);
			// Points back at the tile just left, so matchIndex turns from there.
			direction = (direction + 3) % 6;
			int prevMatchIdx = direction;
			direction = matchIndex(cursor, direction);
			// With prev = 3 and direction = 0 this gives 2, so neighbour 4 is examined. direction
			// = prev + 1 gives 0 and throws. A dead end (direction = prev) gives 5. Case 1 would
			// make the loop below empty.
			switch ((direction - prevMatchIdx + 5) % 6) {
				case 1:
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					// For each skipped direction, a change of neighbour between i and i + 1 emits
					// their shared corner i + 1. Otherwise only the first and last i emit the
					// midpoint of edge prev + 1 or edge direction - 1.
					for (int i = (prevMatchIdx + 1) % 6; i != (direction + 5) % 6; i = (i + 1) % 6) {
						if (neighborId(cursor.col, cursor.row, i % 6) != neighborId(cursor.col, cursor.row, (i + 1) % 6)) {
							cornerPosition(cursor.col, cursor.row, (i + 1) % 6, bufVector);
							addPoint(points, bufVector.x, bufVector.y);
						} else {
							if (i == (prevMatchIdx + 1) % 6) {
								edgeMidpoint(cursor.col, cursor.row, (prevMatchIdx + 1) % 6, bufVector);
								addPoint(points, bufVector.x, bufVector.y);
							}
							if (i == (direction + 4) % 6) {
								edgeMidpoint(cursor.col, cursor.row, (direction + 5) % 6, bufVector);
								addPoint(points, bufVector.x, bufVector.y);
							}
						}
					}
					break;
				default:
					throw new UncheckedException();
			}
		} while (!initial.equals(cursor));
		return points;
	}

	private FloatArray traceRegion(int x, int y, IntSet visited) {
		FloatArray points = new FloatArray();
		Vector2 bufVector = new Vector2();
		HexCursor initial = new HexCursor(this, x, y);
		HexCursor cursor = new HexCursor(this, x, y);
		int direction = findBorderNeighbor(cursor, 3);
		int mapWidth = map.getWidth();
		do {
			// Marking happens before the step, so the start tile is marked too, and the scan in
			// buildOutlines skips every marked tile.
			if (!borderTiles.contains(map.getRegionIndex(cursor.col, cursor.row - 1))) {
				visited.add(mapWidth * cursor.row + cursor.col);
			}
			step(cursor, direction);
			direction = (direction + 3) % 6;
			int prevMatchIdx = direction;
			direction = findBorderNeighbor(cursor, direction);
			switch ((direction - prevMatchIdx + 5) % 6) {
				case 1:
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					for (int i = (prevMatchIdx + 1) % 6; i != (direction + 5) % 6; i = (i + 1) % 6) {
						if (neighborId(cursor.col, cursor.row, i % 6) != neighborId(cursor.col, cursor.row, (i + 1) % 6)) {
							cornerPosition(cursor.col, cursor.row, (i + 1) % 6, bufVector);
							addPoint(points, bufVector.x, bufVector.y);
						} else {
							if (i == (prevMatchIdx + 1) % 6) {
								edgeMidpoint(cursor.col, cursor.row, (prevMatchIdx + 1) % 6, bufVector);
								addPoint(points, bufVector.x, bufVector.y);
							}
							if (i == (direction + 4) % 6) {
								edgeMidpoint(cursor.col, cursor.row, (direction + 5) % 6, bufVector);
								addPoint(points, bufVector.x, bufVector.y);
							}
						}
					}
					break;
				default:
					throw new UncheckedException();
			}
		} while (!initial.equals(cursor));
		return points;
	}

	private void buildTileGeometry(FloatArray linePoints, int tileId, float offset, float lineWidth) {
		Vector2 out = new Vector2();
		float[] stripVertices = new float[linePoints.size * 2];
		org.poly2tri.geometry.polygon.PolygonPoint[] vs = new org.poly2tri.geometry.polygon.PolygonPoint[linePoints.size / 2];
		// Each pass offsets the middle of three consecutive points, wrapping, so strip slot k
		// holds point k + 1 as four floats: first moved by offset, then by lineWidth. With
		// lineWidth 0 the second pair is the point itself, and that pair becomes the polygon
		// vertex.
		for (int i = 0; i < linePoints.size; i += 2) {
			float x0 = linePoints.get(i);
			float y0 = linePoints.get(i + 1);

			int nI1 = (i + 2) % linePoints.size;
			float x1 = linePoints.get(nI1);
			float y1 = linePoints.get(nI1 + 1);

			int nI2 = (i + 4) % linePoints.size;
			float x2 = linePoints.get(nI2);
			float y2 = linePoints.get(nI2 + 1);

			offsetPoint(x0, y0, x1, y1, x2, y2, offset, out);
			stripVertices[i * 2 + 0] = out.x;
			stripVertices[i * 2 + 1] = out.y;
			offsetPoint(x0, y0, x1, y1, x2, y2, lineWidth, out);
			stripVertices[i * 2 + 2] = out.x;
			stripVertices[i * 2 + 3] = out.y;

			vs[i / 2] = new org.poly2tri.geometry.polygon.PolygonPoint(out.x, out.y);
		}
		this.strips[tileId] = stripVertices;

		// Triangulate the inner outline
		org.poly2tri.geometry.polygon.Polygon poly = new org.poly2tri.geometry.polygon.Polygon(vs);
		org.poly2tri.Poly2Tri.triangulate(poly);
		List<org.poly2tri.triangulation.delaunay.DelaunayTriangle> trianglePolygons = poly.getTriangles();
		float[] vertices = new float[trianglePolygons.size() * 3 * 2];
		for (int j = 0; j < trianglePolygons.size(); j++) {
			org.poly2tri.triangulation.delaunay.DelaunayTriangle tri = trianglePolygons.get(j);
			TriangulationPoint[] vs1 = tri.points;
			vertices[j * 6 + 0 * 2 + 0] = vs1[0].getXf();
			vertices[j * 6 + 0 * 2 + 1] = vs1[0].getYf();
			vertices[j * 6 + 1 * 2 + 0] = vs1[1].getXf();
			vertices[j * 6 + 1 * 2 + 1] = vs1[1].getYf();
			vertices[j * 6 + 2 * 2 + 0] = vs1[2].getXf();
			vertices[j * 6 + 2 * 2 + 1] = vs1[2].getYf();
		}
		this.triangles[tileId] = vertices;
	}

	private FloatArray offsetOutline(FloatArray linePoints, float offset, float lineWidth) {
		Vector2 out = new Vector2();
		// Uses the same four-floats-per-point layout as the strip in buildTileGeometry, one point
		// behind as there.
		FloatArray result = new FloatArray(linePoints.size * 2);
		for (int i = 0; i < linePoints.size; i += 2) {
			float x0 = linePoints.get(i);
			float y0 = linePoints.get(i + 1);

			int nI1 = (i + 2) % linePoints.size;
			float x1 = linePoints.get(nI1);
			float y1 = linePoints.get(nI1 + 1);

			int nI2 = (i + 4) % linePoints.size;
			float x2 = linePoints.get(nI2);
			float y2 = linePoints.get(nI2 + 1);

			offsetPoint(x0, y0, x1, y1, x2, y2, offset, out);
			result.add(out.x);
			result.add(out.y);
			offsetPoint(x0, y0, x1, y1, x2, y2, lineWidth, out);
			result.add(out.x);
			result.add(out.y);
		}
		return result;
	}

	// Moves the middle point (x1, y1) by value along the bisector of its two edges
	private void offsetPoint (float x0, float y0, float x1, float y1, float x2, float y2, float value, Vector2 out) {
		float ux = x2 - x1;
		float uy = y2 - y1;
		float ulen = (float) Math.sqrt(ux * ux + uy * uy);
		ux /= ulen;
		uy /= ulen;
		float vx = x0 - x1;
		float vy = y0 - y1;
		float vlen = (float) Math.sqrt(vx * vx + vy * vy);
		vx /= vlen;
		vy /= vlen;
		// (-uy, ux) turns u a quarter left and (vy, -vx) turns v a quarter right. For a straight
		// run, u = (1,0) and v = (-1,0) give d = (0,2), unit (0,1), so a positive value moves the
		// point left of the direction of travel. The shift is exactly value along d. A zero-length
		// edge, or a reversal where u equals v, makes a length zero and the result NaN.
		float dx = -uy + vy;
		float dy = ux + -vx;
		float dlen = (float) Math.sqrt(dx*dx + dy*dy);
		dx /= dlen;
		dy /= dlen;
		out.x = x1 + dx * value;
		out.y = y1 + dy * value;
	}
}
