/*
 * One-shot libGDX action that calls selectButton on its actor, cast to CityNpcView, with the
 * stored walk flag and direction, then returns true so a sequence proceeds immediately.
 */
package com.belrivio.badger.b.e.ac.a.residents;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.city.building.Direction;
import com.belrivio.badger.city.view.CityNpcView;

class WalkDirectionAction extends Action {
    private boolean walking;
    private Direction direction;

    public WalkDirectionAction(boolean walking, Direction direction) {
        this.walking = walking;
        this.direction = direction;
    }

    @Override
    public boolean act(float delta) {
        ((CityNpcView)actor).selectButton(walking, direction);
        return true;
    }
}
