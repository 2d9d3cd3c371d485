/*
 * Submits a new alliance once the create page's inputs are ready, and otherwise shows a dialog for
 * the first condition that is not met. It reads the description and open toggle straight from the
 * widgets, validates the description and calls createAlliance with CreateCallback. A GameException
 * thrown by that call is shown in an error dialog.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.anim.ClickDetectListener;

class CreateClickListener extends ClickDetectListener {

    final AllianceCreatePage page;

    CreateClickListener(AllianceCreatePage page) {
        this.page = page;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // name and alias must have passed their duplicate check with the current text
        if(page.badge == null)
            page.stage.showDialog(Localizer.translate("ui", "alliance.check"),
                    Localizer.translate("ui", "alliance.check.badge.message"));
        else if(page.savedName == null || !page.savedName.equals(page.name))
            page.stage.showDialog(Localizer.translate("ui", "alliance.check"),
                    Localizer.translate("ui", "alliance.check.name.message"));
        else if(page.savedAlias == null || !page.savedAlias.equals(page.alias))
            page.stage.showDialog(Localizer.translate("ui", "alliance.check"),
                    Localizer.translate("ui", "alliance.check.alias.message"));
        else {
            // Checks run in the order badge, name, alias, and only the first failure is reported;
            // for example, if savedName is "Alpha" but the name now reads "Alpha2", the name
            // message appears and nothing is sent.
            page.description = ((HintTextField) page.getView().findActor("allianceDescription")).getTextString();
            AllianceValidator.validateDescription(page.description);

            // The toggle is read at submit time, replacing any value stored earlier.
            page.openToJoin = ((Button) page.getView().findActor("open")).isChecked();

            try {
                GameContext.getSession().getAlliance().createAlliance(page.name, page.alias, page.description, page.openToJoin,
                        page.badge.getId(), new CreateCallback(this, page));
            } catch (GameException error) {
                // Only exceptions thrown while sending are caught here; the server's result
                // arrives later in CreateCallback.
                page.stage.showDialog(Localizer.translate("ui", "alliance.error.title"), error.getDescription());
            }
        }
    }
}
