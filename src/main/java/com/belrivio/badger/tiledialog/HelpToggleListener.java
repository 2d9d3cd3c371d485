/*
 * Click listener that toggles a help tip on the owning camp info view. The first click builds a
 * TipView once, caches it in owner.campView and shows it at the anchor actor. A click while it is
 * attached removes it, and the next click re-adds the same cached tip.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.anim.ClickDetectListener;

class HelpToggleListener extends ClickDetectListener {
    final CampInfoView owner;
    private Actor anchor;

    public HelpToggleListener(CampInfoView owner, Actor anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // A tip with a parent is currently on screen, so this click hides it; the instance stays
        // cached for reuse.
        if (owner.campView != null && owner.campView.getParent() != null) {
            owner.campView.remove();
        } else {
            // The tip is built lazily on its first showing only, and its layout uses the owner's
            // view model.
            if (owner.campView == null) {
                owner.campView = new TipView();
                owner.campView.setDescriptionOnly(Localizer.translate("ui", "barbarian.info.help"));
                owner.campView.build();
                owner.campView.applyLayout(owner.getViewModel());
            }

            owner.getView().addActor(owner.campView);
            owner.campView.showAt(owner.getView(), anchor);
        }
    }
}
