/*
 * Opens a hero detail popup for the clicked troop group flag. It passes the flag's army, group and
 * hideLock with the troop group info controller key, and shows the popup on the flag's stage.
 */
package com.belrivio.badger.army.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.ViewKey;

class TroopGroupInfoClickListener extends ClickDetectListener {
    final TroopGroupFlagView view;

    TroopGroupInfoClickListener(TroopGroupFlagView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Base click handling runs before the popup is built.
        super.onClick(event, x, y);
        HeroDetailPopup popup = new HeroDetailPopup();
        popup.setHero(new ViewKey("troop/troopGroupInfoViewController"), view.army, view.group, view.hideLock);
        view.getBadgerStage().show(popup);
    }

}
