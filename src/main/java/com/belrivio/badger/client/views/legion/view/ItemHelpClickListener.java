/*
 * Shows a localized help tip about acquired items, anchored to the help actor in the legion info
 * view.
 */
package com.belrivio.badger.client.views.legion.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.UiNode;

class ItemHelpClickListener extends ClickDetectListener {
    final LegionInfoView view;
    private Actor anchor;

    public ItemHelpClickListener(LegionInfoView view, Actor anchor) {
        this.view = view;
        this.anchor = anchor;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Clears any tip still open, then stores the new one on the view for the next removal.
        view.recreateModel();
        view.helpPopup = new TipView();
        view.helpPopup.setDescriptionOnly(Localizer.translate("ui", "legion.info.item.help"));
        view.helpPopup.build();
        view.helpPopup.applyLayout(view.getSpec());
        // This tip is added to the view itself, unlike the item detail tip, which goes to the
        // view's parent.
        view.addActor(view.helpPopup);
        view.helpPopup.showAt(view, anchor);
    }
}
