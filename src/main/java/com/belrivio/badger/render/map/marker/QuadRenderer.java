/*
 * Draws one quad from the white texture at the screen origin, sized to the visible bounds' width
 * and half their height. The vertex array is built once, and each frame only its size coordinates
 * are patched before the draw.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.NumberUtils;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.common.model.map.HexMap;

public class QuadRenderer extends BaseSpriteRenderer {

	private float[] vertices;
	private final float packedColor =  NumberUtils.intBitsToFloat(0x80ffffff);
	private Texture texture;

	public QuadRenderer(HexMap model, ScrollPaneTracker scrollPaneTracker) {
		super(model, scrollPaneTracker);
		vertices = new float[20];
		// Per-vertex layout is x, y, packed color, u, v; vertices 0 and 3 carry packedColor,
		// vertices 1 and 2 carry 0.0f, whose bits are all zero.
		vertices[0] = 0.0f;
		vertices[1] = 0.0f;
		vertices[2] = packedColor;
		vertices[3] = 0.0f;
		vertices[4] = 0.0f;
		
		vertices[5] = 0.0f;
		vertices[6] = 1.0f;
		vertices[7] = 0.0f;
		vertices[8] = 0.0f;
		vertices[9] = 1.0f;

		vertices[10] = 1.0f;
		vertices[11] = 0.0f;
		vertices[12] = 0.0f;
		vertices[13] = 1.0f;
		vertices[14] = 1.0f;
		
		vertices[15] = 1.0f;
		vertices[16] = 1.0f;
		vertices[17] = packedColor;
		vertices[18] = 1.0f;
		vertices[19] = 0.0f;
		
		texture = TextureCache.getTexture("images_ext/etc/white.png");
	}

	@Override
	public void render(Batch render) {
		float width  = animator.getVisibleBounds().width;
		float height = animator.getVisibleBounds().height * 0.5f;
		// Sets the y of vertices 1 and 2 and the x of vertices 2 and 3; the other coordinates keep
		// their constructor values.
		vertices[ 6] = vertices[11] = height;
		vertices[10] = vertices[15] = width;
		render.draw(texture, vertices, 0, vertices.length);
	}
}
