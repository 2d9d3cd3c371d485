/*
 * Draws a string as a row of glyph images taken from the texture cache for one glyph font. Each
 * glyph is scaled to a common height while keeping its aspect ratio, and the row is then shifted
 * to honour the alignment within a fixed width. Changing the text rebuilds every child image.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.ui.align.Alignment;

public class GlyphText extends Group {

	private String glyphFont;
	private CharSequence text;
	private float height;
	private float spacing;
	private float scale;
	private int width;
	private Alignment alignment;

	public GlyphText(String glyphFont, CharSequence text, Alignment alignment, int width, float height, float scale,
			float spacing) {
		this.glyphFont = glyphFont;
		this.text = text;
		this.alignment = alignment;
		this.width = width;
		this.scale = scale;
		this.height = height;
		this.spacing = spacing;
		layoutGlyphs();
	}

	public void setText(CharSequence text) {
		// Null-safe comparison, so the glyphs are only rebuilt when the text really changes.
		if (this.text == null ? text != null : !this.text.equals(text)) {
			this.text = text;
			layoutGlyphs();
		}
	}

	private void layoutGlyphs() {
		clearChildren();
		// Empty or null text leaves the group with no children, and the size is not updated.
		if (text == null || text.length() == 0) {
			return;
		}

		float commonStart = 0;
		float globalOffset = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			TextureRegion res = TextureCache.getCharRegion(glyphFont, c);
			// Characters with no region in the cache are skipped and take no space.
			if (res != null) {
				Image img = new Image(res);
				// Aspect ratio of the glyph, so a region 20 wide and 40 high drawn at height 30
				// and scale 1 becomes 15 wide.
				float scale = img.getWidth() / img.getHeight();
				img.setWidth(scale * height * this.scale);
				img.setHeight(height * this.scale);
				img.setX(commonStart);
				addActor(img);
				// commonStart ends up as the run width plus one trailing spacing after the last
				// glyph, and the alignment below uses that value.
				commonStart += img.getWidth() + spacing;
			}
		}

		// For example, width 100 and a run of 60 give an offset of 40 for RIGHT and 20 for CENTER.
		// Any other alignment leaves the glyphs starting at 0.
		switch (alignment) {
		case RIGHT:
			globalOffset = width - commonStart;
			break;
		case CENTER:
			globalOffset = (width - commonStart) / 2;
			break;
		default:
			break;
		}
		for (Actor child : getChildren()) {
			child.setX(child.getX() + globalOffset);
		}
		setWidth(width);
		setHeight(height);
	}

}
