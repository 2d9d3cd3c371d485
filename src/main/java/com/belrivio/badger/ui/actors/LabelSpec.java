/*
 * Turns a text description into a TextLabel. applyText resolves the text, colors and scaled size
 * and configures the label; then layout is applied, the position is cut to whole pixels, and the
 * model's Alignment is mapped to libGDX Align flags. TextButtonSpec and TextFieldSpec reuse
 * configure.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.widgets.TextLabel;

public class LabelSpec extends UiNode {
    public float size;
    public int maxWidth;
    public boolean underline;
    public int maxLines;
    public Alignment align;

    public boolean allowHtml = true;
    public String text;
    public String textKey;
    public String color;
    public String stroke;

    @Override
    public Actor createActor(UiNode parent) {
        TextLabel label = new TextLabel();
        return configure(parent, label);
    }

    public TextLabel configure(UiNode parent, TextLabel label) {
        applyText(parent, label);

        applyLayout(parent, label);
        // The casts truncate toward zero, so a position of 10.7 becomes 10.
        label.setPosition((int) label.getX(), (int) label.getY());

        applyAlign(label);
        return label;
    }

    private void applyText(UiNode parent, TextLabel label) {
        // Example: size 20, scale 1.5 and parent actualScale 2 give 60; a maxWidth of 100 gives
        // 300 after the int cast.
        float drawSize = size * scale * parent.actualScale;
        int drawMaxWidth = (int) (maxWidth * scale * parent.actualScale);

        // The translation is stored in text, so later builds reuse it and skip the lookup.
        if (text == null && textKey != null) {
            text = Localizer.translate("ui", textKey);
        }

        // Black is used when no color is given; color and stroke are parsed by Color.valueOf as
        // hex strings.
        Color fontColor = Color.BLACK;
        if (color != null) {
            fontColor = Color.valueOf(color);
        }
        Color strokeColor = null;
        if (stroke != null) {
            strokeColor = Color.valueOf(stroke);
        }
        
        // Labels ignore touch; TextFieldSpec turns it back on for its field.
        label.setTouchable(Touchable.disabled);

        label.configure(text, drawSize, drawMaxWidth, fontColor, strokeColor,
                0.1f, Alignment.LEFT, underline, maxLines, allowHtml);
    }

    private void applyAlign(TextLabel label){
        // A null align is stored back as LEFT.
        if (align == null) {
            align = Alignment.LEFT;
        }

        // vertical Align flags are mirrored relative to the model's alignment
        switch (align) {
            case CENTER:
                label.setAlign(Align.center);
                break;
            case RIGHT:
                label.setAlign(Align.right);
                break;
            case TOP:
                label.setAlign(Align.bottomLeft);
                break;
            case BOTTOM:
                label.setAlign(Align.topLeft);
                break;
            case RIGHT_TOP:
                label.setAlign(Align.bottomRight);
                break;
            case CENTER_TOP:
                label.setAlign(Align.center | Align.bottom);
                break;

            // LEFT, and any value not listed, leave the label's alignment untouched.
            case LEFT:
            default:
                break;
        }
    }

    public void setText(String text){
        this.text = text;
    }

}
