/*
 * One row of the buff help list. setValues stores a level and its attack and health boosts.
 * onModelAttached then writes these through localized templates into the level, apBuff and hpBuff
 * labels. setValues must run before the model is attached, or the labels show 0.
 */
package com.belrivio.badger.wall.help;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class WallBuffHelpItem extends View {
    private int level;
    private int apBuff;
    private int hpBuff;

    public WallBuffHelpItem() {
        super(new ViewKey("wall/wallBuffHelpComponentView"));
    }

    public void setValues(int level, int apBuff, int hpBuff) {
        this.level = level;
        this.apBuff = apBuff;
        this.hpBuff = hpBuff;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        getSpec().findTextNode("level").text = Localizer.translate("ui", "wall.help.level", new Object[]{level});
        // Uses the same wall.apBuff and wall.hpBuff templates as the wall screen's own buff
        // labels, so both show the figures in one format.
        getSpec().findTextNode("apBuff").text = Localizer.translate("ui", "wall.apBuff", new Object[]{apBuff});
        getSpec().findTextNode("hpBuff").text = Localizer.translate("ui", "wall.hpBuff", new Object[]{hpBuff});
    }
}
