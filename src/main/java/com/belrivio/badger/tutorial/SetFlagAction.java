/*
 * Stage action that writes a fixed boolean into its owner's active field and completes at once;
 * runSteps places a true instance before the steps and a false instance after them.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;

class SetFlagAction extends Action {

    final TutorialStep owner;
    private boolean value;

    public SetFlagAction(TutorialStep owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public boolean act(float delta) {
        owner.active = value;
        return true;
    }
}
