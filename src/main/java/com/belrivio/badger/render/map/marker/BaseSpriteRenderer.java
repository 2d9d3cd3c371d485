/*
 * Base for map marker renderers: helpers turn a hex cell plus an optional offset into view
 * coordinates and draw a sprite, particle effect or label there. A cell's position comes from
 * HexMap, is scaled to map units (200 across, 120 down), multiplied by the tracker's current scale
 * and shifted by its view origin. The shared ScrollPaneTracker must have had updateView and
 * advance called for the frame, since every helper reads its scale, origin and delta.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.anim.ParticleEffectHolder;
import com.belrivio.badger.common.model.map.HexMap;

public abstract class BaseSpriteRenderer {
	protected HexMap model;
	protected ScrollPaneTracker animator;

	protected BaseSpriteRenderer(HexMap model, ScrollPaneTracker animator) {
		this.model = model;
		this.animator = animator;
	}

	public abstract void render(Batch batch);

	// Draws the sprite with its bottom edge anchored half a row below the cell position.
	protected void drawAt(Batch batch, TextureRegion sprite, int x, int y) {
		float cx = HexMap.hexX(x, y);
		float cy = HexMap.hexY(x, y) + HexMap.ROW_HEIGHT / 2;
		float posx = cx * 200.0f * animator.getScale() - animator.getViewOrigin().x;
		float posy = cy * 120.0f * animator.getScale() - animator.getViewOrigin().y;
		float width = sprite.getTexture().getWidth() * animator.getScale();
		float height = sprite.getTexture().getHeight() * animator.getScale();
		batch.draw(sprite, posx - width / 2, posy - height, width, height);
	}

	protected void drawAtOffset(Batch batch, TextureRegion sprite, int x, int y, float xpos, float ypos) {
		float cx = HexMap.hexX(x, y);
		float cy = HexMap.hexY(x, y) + HexMap.ROW_HEIGHT / 2;
		// Offsets are added in unscaled map units before scaling, so they shrink and grow with the
		// zoom.
		float posx = (cx * 200.0f + xpos) * animator.getScale() - animator.getViewOrigin().x;
		float posy = (cy * 120.0f + ypos) * animator.getScale() - animator.getViewOrigin().y;
		float width = sprite.getTexture().getWidth() * animator.getScale();
		float height = sprite.getTexture().getHeight() * animator.getScale();
		batch.draw(sprite, posx - width / 2, posy - height, width, height);
	}

	/** Places and draws a particle effect at the same point and offset as the sprite form above. */
	protected void drawAtOffset(Batch batch, com.belrivio.badger.anim.ParticleEffectHolder effect, int x, int y, float xpos, float ypos) {
		float cx = HexMap.hexX(x, y);
		float cy = HexMap.hexY(x, y) + HexMap.ROW_HEIGHT / 2;
		// Advances the effect by the tracker's frame delta, so it should be drawn once per frame.
		effect.setScale(animator.getScale());
		effect.setPosition((cx * 200.0f + xpos) * animator.getScale() - animator.getViewOrigin().x,
				(cy * 120.0f + ypos) * animator.getScale() - animator.getViewOrigin().y);
		effect.update(animator.getDelta());
		effect.draw(batch);
	}

	protected void drawCell(Batch batch, TextureRegion sprite, int x, int y) {
		drawCellOffset(batch, sprite, x, y, 0, 0);
	}

	// Draws the sprite centered on the cell position.
	protected void drawCellOffset(Batch batch, TextureRegion sprite, int x, int y, float xpos, float ypos) {
		float cx = HexMap.hexX(x, y);
		float cy = HexMap.hexY(x, y);
		// E.g. a cell at hexX 1.5, hexY 2, scale 0.5 and origin (100, 50) gives (50, 70); a 64x64
		// texture becomes 32x32 drawn from (34, 54).
		float posx = (cx * 200.0f + xpos) * animator.getScale() - animator.getViewOrigin().x;
		float posy = (cy * 120.0f + ypos) * animator.getScale() - animator.getViewOrigin().y;
		float width = sprite.getTexture().getWidth() * animator.getScale();
		float height = sprite.getTexture().getHeight() * animator.getScale();
		batch.draw(sprite, posx - width / 2, posy - height / 2, width, height);
	}

	protected void drawRotated(Batch batch, TextureRegion sprite, int x, int y, float xpos, float ypos, float degrees) {
		float cx = HexMap.hexX(x, y);
		float cy = HexMap.hexY(x, y);
		float posx = (cx * 200.0f + xpos) * animator.getScale() - animator.getViewOrigin().x;
		float posy = (cy * 120.0f + ypos) * animator.getScale() - animator.getViewOrigin().y;
		float width = sprite.getTexture().getWidth() * animator.getScale();
		float height = sprite.getTexture().getHeight() * animator.getScale();
		// The origin is half the size, so the sprite turns about its centre, counter-clockwise by
		// libgdx convention.
		batch.draw(sprite, posx - width / 2, posy - height / 2, width / 2, height / 2, width, height, 1.0f, 1.0f, degrees);
	}

	protected void drawLabel(Batch batch, ParticleEffectHolder label, int x, int y, float xpos, float ypos) {
		float cx = HexMap.hexX(x, y);
		float cy = HexMap.hexY(x, y);
		float posx = (cx * 200.0f + xpos) * animator.getScale() - animator.getViewOrigin().x;
		float posy = (cy * 120.0f + ypos) * animator.getScale() - animator.getViewOrigin().y;
		float width = label.getWidth() * animator.getScale();
		float height = label.getHeight() * animator.getScale();
		// The label starts at the point horizontally and is centred vertically on it.
		label.setPosition(posx, posy - height / 2);
		label.setScale(animator.getScale());
		label.update(animator.getDelta());
		label.draw(batch);
	}
}
