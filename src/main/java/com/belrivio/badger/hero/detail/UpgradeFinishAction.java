/*
 * The last step of the upgrade animation. It clears the selection and the upgrading flag, then
 * pops the screen if the hero is now at max level and reloads it otherwise.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.Action;

class UpgradeFinishAction extends Action {

    final HeroUpgradeScreen screen;

    UpgradeFinishAction( HeroUpgradeScreen screen )
    {
        this.screen = screen;
    }

    @Override
    public boolean act( float delta )
    {
        screen.selectedHeroes.clear();
        screen.upgrading = false;
        if (screen.hero.isMaxLevel()) {
            screen.getTransitionHandler().pop();
        }else{
            screen.reload();
        }
        return true;
    }
}
