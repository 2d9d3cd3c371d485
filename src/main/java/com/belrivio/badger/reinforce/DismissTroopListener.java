/*
 * Dismisses one reinforcement slot on the reinforcement screen when its dismiss button is clicked,
 * then rebuilds that screen.
 */
package com.belrivio.badger.reinforce;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class DismissTroopListener extends ClickDetectListener {
    final ReinforceScreen screen;
    /**
     * This is the slot's position in the reinforcements list, fixed when ReinforceScreen builds
     * the row.
     */
    private int index;

    public DismissTroopListener(ReinforceScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // The session action runs before rebuild, so the rebuilt rows reflect the shortened list.
        GameContext.getSession().getCityActions().dismissReinforcement(this.index);
        screen.rebuild();
    }
}
