/*
 * Handles a click on the alias-check button: unless the button is disabled, it validates the
 * page's alias and asks the session's alliance service to check the alias field's text, with
 * AliasCheckCallback handling the answer.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.anim.ClickDetectListener;

class AliasCheckClickListener extends ClickDetectListener {

    final AllianceCreatePage page;
    final LabelHolder button;

    AliasCheckClickListener(AllianceCreatePage page, LabelHolder button) {
        this.page = page;
        this.button = button;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        if(!button.isDisabled()) {
            // If validateAlias throws, checkTag is never reached and no request is sent.
            AllianceValidator.validateAlias(page.alias);
            GameContext.getSession().getAlliance().checkTag(
                    ((HintTextField) page.getView().findActor("allianceAlias")).getTextString(),
                    new AliasCheckCallback(this, page));
        }
    }
}
