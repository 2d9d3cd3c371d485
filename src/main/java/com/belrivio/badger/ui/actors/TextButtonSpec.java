/*
 * Adds a text label to the button spec. buildTextButton configures a LabelHolder as a button, puts
 * the literal text or the translation of textKey into textStyle, and builds the label with this
 * spec as its parent. getName, copy and clone all return duplicate, which also gives the copy its
 * own textStyle.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.ui.widgets.TextLabel;

public class TextButtonSpec extends ButtonSpec {
    public LabelSpec textStyle;
    public String text;
    public String textKey;

    @Override
    public TextButtonSpec getName() {
        return duplicate();
    }

    @Override
    public UiNode copy() {
        return duplicate();
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public Actor createActor(UiNode parent) {
        return buildTextButton(parent);
    }

    public LabelHolder buildTextButton(UiNode parent) {
        LabelHolder btn = (LabelHolder) super.configure(parent, new LabelHolder());
        if (text != null) {
            // This writes into textStyle, so the text persists on it; textStyle must not be null
            // here.
            textStyle.text = text;
        } else if (textKey != null) {
            textStyle.text = Localizer.translate("ui", textKey);
        }
        TextLabel actualText = (TextLabel) textStyle.createActor(this);
        btn.setLabel(actualText);
        return btn;
    }

    public TextButtonSpec duplicate() {
        TextButtonSpec that = (TextButtonSpec) super.getName();
        // Throws NullPointerException if textStyle is null.
        that.textStyle = (LabelSpec) this.textStyle.copy();
        return that;
    }
}
