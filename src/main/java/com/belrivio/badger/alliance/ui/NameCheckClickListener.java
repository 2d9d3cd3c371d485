/*
 * On a click of the name-check button, unless the button is disabled, validates the page's name
 * and sends the name field's text to the alliance service's checkName, with NameCheckCallback
 * handling the reply.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.anim.ClickDetectListener;

class NameCheckClickListener extends ClickDetectListener {

    final AllianceCreatePage page;
    final LabelHolder button;

    NameCheckClickListener(AllianceCreatePage page, LabelHolder button) {
        this.page = page;
        this.button = button;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        if(!button.isDisabled()) {
            // If validateName throws, checkName is never reached and no request is sent.
            AllianceValidator.validateName(page.name);
            GameContext.getSession().getAlliance().checkName(((HintTextField) page.getView().findActor("allianceName")).getTextString(), new NameCheckCallback(this, page));
        }
    }
}
