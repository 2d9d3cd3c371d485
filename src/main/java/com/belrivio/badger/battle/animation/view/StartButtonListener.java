/*
 * Handles the play button. The first click fades out and removes the dark panel and button, starts
 * the fires, flashes the white overlay while revealing the turn group, plays the versus effect and
 * starts the attack sequence from turn one. It keeps the actors it animates so the hide actions
 * and ShowTurnRunnable can reach them.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.anim.ClickDetectListener;

class StartButtonListener extends ClickDetectListener {
    final BattleAnimationView owner;
    final Image darkPanel;
    final Button playButton;
    final AnimatedImage leftFire;
    final AnimatedImage rightFire;

    StartButtonListener(BattleAnimationView owner, Image darkPanel, Button playButton, AnimatedImage leftFire, AnimatedImage rightFire) {
        this.owner = owner;
        this.darkPanel = darkPanel;
        this.playButton = playButton;
        this.leftFire = leftFire;
        this.rightFire = rightFire;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The null check lets this run only while no attack sequence exists, so clicks after the
        // first are ignored.
        if (owner.turnAnimation == null) {
            darkPanel.addAction(Actions.sequence(Actions.fadeOut(0.15f), new HideImageAction(this)));
            playButton.addAction(Actions.sequence(Actions.fadeOut(0.15f), new HideButtonAction(this)));
            leftFire.play();
            rightFire.play();
            Actor whiteOverlay = owner.findActor("turn_w");
            // The overlay rises to full alpha in 0.1 s, then shows the turn group while fading
            // back to zero over 0.5 s.
            whiteOverlay.addAction(Actions.sequence(Actions.alpha(1, 0.1f, Interpolation.sine), Actions.parallel(Actions.run(new ShowTurnRunnable(this)), Actions.alpha(0, 0.5f, Interpolation.sine))));
            owner.effectView.playVs();
            owner.turnAnimation = new AttackSequenceAction(owner, 0.06f, false);
            owner.addAction(owner.turnAnimation);
            owner.showTurnNumber(0);
        }
    }
}
