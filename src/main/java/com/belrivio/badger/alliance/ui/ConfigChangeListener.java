/*
 * Turns a click in the description edit popup into an ALLIANCE_CONFIG_CHANGE_CLICKED event for the
 * popup's controller, with code 0 and the edited text as data.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class ConfigChangeListener extends ClickDetectListener {

    final AllianceDescriptionEditPage page;

    ConfigChangeListener(AllianceDescriptionEditPage page) {
        this.page = page;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // AllianceConfigPage casts this data to String and validates it before showing the confirm
        // popup.
        PooledUiEvent.dispatch(page.controller, UiEventType.ALLIANCE_CONFIG_CHANGE_CLICKED, 0, page.descriptionField.getTextString());
    }
}
