/*
 * A scene2d action that hides its actor on its first act and returns true, so it finishes at once.
 * It ends the upgrade highlight sequence.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

class HideActorAction extends Action {
    final HeroUpgradeScreen screen;
    final Actor actor;

    HideActorAction( HeroUpgradeScreen screen, Actor actor )
    {
        this.screen = screen;
        this.actor = actor;
    }

    @Override
    public boolean act( float delta )
    {
        actor.setVisible(false);
        return true;
    }
}
