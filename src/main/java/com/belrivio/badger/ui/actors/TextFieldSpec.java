/*
 * Builds an editable HintTextField from the label settings. Before configuring, it sets maxWidth
 * to the node width when unset and resolves the hint from hintKey. After configuring, it turns
 * touch back on, which label configuration turns off.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.widgets.HintTextField;

public class TextFieldSpec extends LabelSpec {
	public int length = -1;
	public int lines = 1;
	public String type = "text";
	public boolean editable = true;
	public String hintColor = "404040";
	public String hint;
	public String hintKey;

	@Override
	public Actor createActor(UiNode parent) {
		// Example: a width of 250.6 with no maxWidth sets maxWidth to 250.
		if (maxWidth == 0) {
			maxWidth = (int) width;
		}
		if (hint == null && hintKey != null) {
			hint = Localizer.translate("ui", hintKey);
		}
		HintTextField field = new HintTextField(this);
		super.configure(parent, field);
		field.setTouchable(Touchable.enabled);
		
		return field;
	}
}
