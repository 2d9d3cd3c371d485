/*
 * On click, loads a WatchtowerDetailController for the row's march and shows it as a normal popup
 * on the watchtower controller's stage, instead of pushing it onto the transition handler.
 */
package com.belrivio.badger.watchtower;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

class ShowWatchtowerDetailListener extends ClickDetectListener {

    private final WatchtowerController controller;
    MarchInfo watchtower;
    int index;

    public ShowWatchtowerDetailListener(WatchtowerController controller, MarchInfo watchtower, int index){
        this.controller = controller;
        this.watchtower = watchtower;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {

        WatchtowerDetailController detail = new WatchtowerDetailController();

        // loadWatchtower stores the march and the session before it initialises the view, and both
        // the model callback and the gauge action of the detail controller read these fields.
        detail.loadWatchtower(new ViewKey("watchtower/watchtowerDetailViewController"), watchtower);

        controller.stage.show(PopupController.createNormal(detail));


        super.onClick(event, x, y);
    }
}
