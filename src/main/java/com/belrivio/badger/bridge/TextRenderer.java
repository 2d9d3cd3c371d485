/*
 * Turns a character sequence into a Texture, using the scale, colours, outline, alignment, line
 * limit and styles that the caller passes.
 */
package com.belrivio.badger.bridge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.belrivio.badger.ui.align.Alignment;

public interface TextRenderer {
	Texture renderText(CharSequence seq, float scale, Color color, float lineHeight, Color outline, int color2, Alignment ali, boolean bold, int maxLines, boolean italic);
}
