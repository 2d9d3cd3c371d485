/*
 * Handles a click on the advisor popup's confirm button by saving the controller's current
 * selection for its building, then calling the controller's secondary back handler.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ConfirmClickListener extends ClickDetectListener {
    final ResourceAdvisorController controller;

    ConfirmClickListener(ResourceAdvisorController controller){
        this.controller=controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y){
        // A null advisor means no hero is selected, so confirming with an empty selection removes
        // any existing advisor rather than keeping it.
        if (controller.advisor == null) {
             GameContext.getSession().getCityActions().clearResourceAdvisor(controller.buildingId);
        }else{
            GameContext.getSession().getCityActions().setResourceAdvisor(controller.buildingId,controller.advisor.getHeroId());
        }
        controller.handleBackSecondary();
    }
}
