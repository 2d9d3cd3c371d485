/*
 * Overlay view that plays short battle effects: a trap event, the versus intro and the win or lose
 * result. onActorsCreated finds the actors and drops them to zero alpha. Each play method then
 * makes the view visible, fades in the actors it needs and queues a sequence of reusable one-shot
 * actions held in fields. The finished flag is cleared when a play starts and set again by
 * HideViewAction or MarkFinishedAction, so callers can poll isFinished to know when the effect is
 * over.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Trap;

public class BattleAnimationEffectView extends View {
    Image gear;
    AnimatedImage hitEffect;
    AnimatedImage trapEffect;
    AnimatedImage vsEffect;
    AnimatedImage winEffect;
    AnimatedImage loseEffect;
    Image skillIcon;
    Image trapIcon;

    /**
     * True while nothing is playing; it starts true after onActorsCreated and is written directly
     * by the action classes in this package.
     */
    boolean finished;

    public BattleAnimationEffectView() {
        super(new ViewKey("battle/battleAnimationEffectView"));
    }

    public void recreateModel() {
    }

    @Override
    public void onModelAttached(ViewSpec view) {
        super.onModelAttached(view);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        Image darkPanelImage = (Image) findActor("darkPanel");
        darkPanelImage.setColor(1, 1, 1, 0.4f);
        gear = (Image) findActor("gear");
        gear.setOrigin(gear.getWidth() / 2, gear.getHeight() / 2);
        // fadeOut(0) drops each actor to zero alpha on its next update while the animated effects
        // stay paused, so nothing shows until a play method fades the needed actors back in.
        gear.addAction(Actions.fadeOut(0));
        hitEffect = (AnimatedImage) findActor("skillEffect");
        hitEffect.pause();
        hitEffect.addAction(Actions.fadeOut(0));
        trapEffect = (AnimatedImage) findActor("trapEffect");
        trapEffect.pause();
        trapEffect.addAction(Actions.fadeOut(0));
        vsEffect = (AnimatedImage) findActor("vsEffect");
        vsEffect.pause();
        vsEffect.addAction(Actions.fadeOut(0));
        winEffect = (AnimatedImage) findActor("winEffect");
        winEffect.pause();
        winEffect.addAction(Actions.fadeOut(0));
        loseEffect = (AnimatedImage) findActor("loseEffect");
        loseEffect.pause();
        loseEffect.addAction(Actions.fadeOut(0));
        skillIcon = (Image) findActor("skillIcon");
        skillIcon.addAction(Actions.fadeOut(0));
        trapIcon = (Image) findActor("trapIcon");
        trapIcon.addAction(Actions.fadeOut(0));
        setVisible(false);
        finished = true;
    }

    public void playEvent(final Trap trap) {
        showView();
        gear.addAction(Actions.fadeIn(0));
        trapEffect.addAction(Actions.fadeIn(0));
        skillIcon.addAction(Actions.fadeOut(0));
        trapIcon.addAction(Actions.fadeOut(0));
        trapIcon.setDrawable(WidgetFactory.createWidget(trap.getIconPath()).create(getSpec().actualScale));

        // Runs in order: the spin action, the hit effect restart, 0.4 s, the trap icon fade-in,
        // 1.1 s, the fade-out of everything, 0.5 s, then hide and mark finished.
        addAction(Actions.sequence(showAttackAction, showHitAction, Actions.delay(0.4f), trapIconFadeInAction, Actions.delay(1.1f), fadeOutAction, Actions.delay(0.5f), hideAction));
    }

    public void playVs() {
        showView();
        vsEffect.addAction(Actions.fadeIn(0));
        addAction(Actions.sequence(vsAction, Actions.delay(1.5f), hideAction));
    }

    public void playResult(boolean won) {
        showView();
        if (won) {
            winEffect.addAction(Actions.fadeIn(0));
            // Unlike playVs and playEvent, this sequence never hides the view, so the result stays
            // on screen and only the finished flag is set.
            addAction(Actions.sequence(winAction, markFinishedAction));
        } else {
            loseEffect.addAction(Actions.fadeIn(0));
            addAction(Actions.sequence(loseAction, markFinishedAction));
        }
    }

    private void showView() {
        setVisible(true);
        finished = false;
    }

    /**
     * These action instances are shared by every play call, not built anew per call.
     */
    private final Action hideAction = new HideViewAction(this);
    private final Action markFinishedAction = new MarkFinishedAction(this);

    private final Action showAttackAction = new SpinOutAction(this);
    private final Action fadeOutAction = new FadeOutAllAction(this);
    private final Action showHitAction = new RestartFirstEffectAction(this);
    private final Action showVsAction = new RestartSecondEffectAction(this);
    private final Action vsAction = new RestartThirdEffectAction(this);
    private final Action winAction = new RestartFourthEffectAction(this);
    private final Action loseAction = new RestartFifthEffectAction(this);
    private final Action skillIconFadeInAction = new ShowSkillIconAction(this);
    private final Action trapIconFadeInAction = new ShowTrapIconAction(this);

    public boolean isFinished() {
        return finished;
    }
}
