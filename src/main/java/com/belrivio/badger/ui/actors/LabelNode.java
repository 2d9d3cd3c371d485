/*
 * Builds a GlyphText label whose font scale, wrap width and line interval are multiplied by the
 * parent's actual scale, then positions it.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.widgets.GlyphText;

public class LabelNode extends UiNode {

    public String text;
    public String style;
    public Alignment align = Alignment.LEFT;
    public int maxWidth;
    public float interval;

    @Override
    public Actor createActor(final UiNode parent) {
        // With maxWidth 100, scale 1.5 and parent scale 0.5, the wrap width is 75, truncated to an
        // int.
        final float scaleFactor = scale*parent.actualScale;
        return applyLayout(parent,
                new GlyphText(style, text, align, (int)(maxWidth*scale*parent.actualScale), height, scaleFactor, interval*parent.actualScale));
    }
}
