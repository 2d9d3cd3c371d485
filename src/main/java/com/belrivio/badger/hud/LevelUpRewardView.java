/*
 * Shows one level-up reward as an image, a name and a localized count line. configure must supply
 * the values before the model is attached, where they are copied into the image, name and count
 * nodes.
 */
package com.belrivio.badger.hud;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;

public class LevelUpRewardView extends View {
    private String imageFile;
    private String name;
    private Integer amount;

    public LevelUpRewardView() {
        super(new ViewKey("main/hud/levelUpRewardComponentView"));
    }

    public void configure(String imageFile, String name, Integer amount) {
        this.imageFile = imageFile;
        this.name = name;
        this.amount = amount;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        ((ImageNode) getSpec().findNode("image")).file = imageFile;
        getSpec().findTextNode("name").setText(name);
        // amount is first formatted by TimeFormatter.PriceFormatter and then inserted into the
        // "hud.levelUp.item" text.
        getSpec().findTextNode("count").setText(
                Localizer.translate("ui", "hud.levelUp.item", TimeFormatter.PriceFormatter.format(amount)));
    }
}
