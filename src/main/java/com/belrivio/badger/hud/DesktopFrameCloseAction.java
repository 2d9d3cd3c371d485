/*
 * One-shot action that ends GpgsMenuView's three-icon close animation by removing the menu view,
 * then reports itself done.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class DesktopFrameCloseAction extends Action {
    final GpgsMenuView owner;

    DesktopFrameCloseAction(GpgsMenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(float delta) {
        owner.remove();
        return true;
    }
}
