/*
 * Opens the periodic-reward popup when the panel's periodicReward node is tapped.
 * PeriodicRewardPanel.viewLoaded attaches it to that node.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.periodicreward.PeriodicRewardView;

class PeriodicRewardClickListener extends ClickDetectListener {

    final PeriodicRewardPanel owner;

    PeriodicRewardClickListener(PeriodicRewardPanel owner) {
        this.owner = owner;
    }

    @Override public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        PeriodicRewardView view = new PeriodicRewardView();
        // The view must be initialised with its ViewKey before the popup wrapping it is shown.
        view.init(new ViewKey("periodicReward/periodicRewardViewController"));
        owner.stage.show(PopupController.createNormal(view));
    }

}
