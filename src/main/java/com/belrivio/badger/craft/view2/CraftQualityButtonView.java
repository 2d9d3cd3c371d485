/*
 * Draws one quality button in a row. configure must be called before the model is attached,
 * because onModelAttached reads the stored quality, listener and selected flag. It uses them to
 * place the button, set its image and label, wire the click and show the selection mark.
 */
package com.belrivio.badger.craft.view2;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.craft.quality.CraftQuality;

public class CraftQualityButtonView extends View {
    private CraftQuality quality;
    private PooledEventHandler listener;
    private boolean selected;


    public CraftQualityButtonView() {
        super(new ViewKey("craft/craftQualityButtonView"));
    }

    public void configure(CraftQuality quality, PooledEventHandler listener, boolean selected) {
        this.quality = quality;
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // Buttons are placed by ordinal, 94 units apart starting at 51, so COMMON (ordinal 1) sits
        // at x = 145 and RARE (ordinal 3) at x = 333.
        getSpec().x = quality.ordinal() * (42 + 52) + 51;

        ((NinePatchNode) getSpec().findNode("button")).file = quality.getGradeImagePath();

        getSpec().findTextNode("text").setText(quality.getDisplayName());
        // The click event carries the quality as its data, so the one shared listener can tell
        // which button fired.
        getSpec().eventListener = new EventTriggerListener(listener, UiEventType.CRAFT_QUALITY_BUTTON_CLICKED, 0, quality);
        getSpec().findNode("selected").visible = selected;
    }
}
