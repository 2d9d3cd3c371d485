/*
 * Toggles the honor help popup on the region view: a click hides it when it is showing, and
 * otherwise builds it on first use and adds it to the view.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.alliance.view.AllianceRegionHonorHelpView;
import com.belrivio.badger.anim.ClickDetectListener;

/* package */ class HonorHelpListener extends ClickDetectListener {
    final AllianceRegionController controller;

    HonorHelpListener(AllianceRegionController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // getParent being non-null is the test for "currently shown"; remove detaches it but keeps
        // the instance for reuse.
        if (controller.helpPopup != null && controller.helpPopup.getParent() != null) {
            controller.helpPopup.remove();
        } else {
            // Built only once, at a fixed position of 323, 89, and laid out against the view model
            // before its first display.
            if (controller.helpPopup == null) {
                controller.helpPopup = new AllianceRegionHonorHelpView();
                controller.helpPopup.getSpec().x = 323f;
                controller.helpPopup.getSpec().y = 89f;
                controller.helpPopup.build();
                controller.helpPopup.applyLayout(controller.getViewModel());
            }
            controller.getView().addActor(controller.helpPopup);
        }
    }
}
