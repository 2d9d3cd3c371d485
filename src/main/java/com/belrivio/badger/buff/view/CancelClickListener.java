/*
 * Handles a click on the advisor popup's cancel button by removing the advisor from the
 * controller's building through the session's city actions, then calling the controller's
 * secondary back handler.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class CancelClickListener extends ClickDetectListener {
    final ResourceAdvisorController controller;

    CancelClickListener(ResourceAdvisorController controller){
        this.controller=controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y){
        GameContext.getSession().getCityActions().clearResourceAdvisor(controller.buildingId);
        controller.handleBackSecondary();
    }
}
