/*
 * Overlay that presents a newly acquired or evolved hero. setup must run first to store the hero.
 * onModelLoaded then adds the portrait, name and both specialty panels to the view model and wires
 * the close control. viewLoaded starts the looping glow animations and the one-time pop-in once
 * the real actors exist.
 */
package com.belrivio.badger.hero.detail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.screen.stack.PlainViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DockLayout;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class HeroAcquiredScreen extends PlainViewController {
    private Hero hero;

    /**
     * Used instead of a plain init: it initialises with the key and stores the hero that
     * onModelLoaded reads, so it must be called before the view loads.
     */
    public void setup(ViewKey key, Hero hero) {
        super.init(key);
        this.hero = hero;
    }

    @Override
    protected UiNode getDefaultLayer() {
        return DockLayout.CENTER;
    }

    @Override
    public void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);

        HeroPortraitView portrait = new HeroPortraitView();
        portrait.setHeroState(hero, PortraitState.NONE);

        portrait.getSpec().x = 109;
        portrait.getSpec().y = 60;

        getViewModel().findGroupNode("heroDetail").addChild(portrait.build());

        getViewModel().findTextNode("heroName").text = hero.getName();

        GroupNode battleSkill = view.findGroupNode("battleSpecialty");
        GroupNode citySkill = view.findGroupNode("citySpecialty");

        battleSkill.findImageNode("icon").file = hero.getData().getBattleSpecialty().getIconPath();
        // Names and descriptions depend on the specialty tier from the hero's data, and the
        // description also takes the hero's own specialty level.
        battleSkill.findTextNode("name").text = hero.getData().getBattleSpecialty().getName(hero.getData().getBattleSpecialtyTier());
        battleSkill.findTextNode("desc").text = hero.getData().getBattleSpecialty().getDescription(hero.getData().getBattleSpecialtyTier(), hero.getBattleSpecialtyLevel());

        citySkill.findImageNode("icon").file = hero.getData().getCitySpecialty().getIconPath();
        citySkill.findTextNode("name").text = hero.getData().getCitySpecialty().getName(hero.getData().getCitySpecialtyTier());
        citySkill.findTextNode("desc").text = hero.getData().getCitySpecialty().getDescription(hero.getData().getCitySpecialtyTier(), hero.getCitySpecialtyLevel());

        // Closing goes through CloseClickListener, which calls handleBack on this screen.
        getViewModel().findEntityNode("close").eventListener = new CloseClickListener(this);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        initView();
    }

    private void initView() {
        // fan
        Actor fan = getView().findActor("reflectedGloryFan");
        // Centring the origin makes the fan spin about its middle; the action turns it a full -360
        // degrees every 5 seconds, with no end.
        fan.setOrigin(fan.getWidth() / 2, fan.getHeight() / 2);
        fan.addAction(forever(rotateBy(-360, 5)));

        // glow
        Actor glow = getView().findActor("reflectedGlory");
        // Fades to transparent over 0.7 s and back over 0.7 s, a 1.4 s pulse repeated forever; the
        // frame below uses the same timing.
        glow.addAction(forever(sequence(alpha(0.0f, 0.7f), alpha(1.0f, 0.7f))));

        // frame
        Actor frame = getView().findActor("frameEffect");
        frame.addAction(forever(sequence(alpha(0.0f, 0.7f), alpha(1.0f, 0.7f))));

        // pop
        getView().setOrigin(getView().getWidth() / 2, getView().getHeight() / 2);
        // These actions run in parallel. The view starts invisible and fades in over 0.7 s, while
        // its scale jumps to 1.3 and eases back to 1 over 0.3 s with circle interpolation, centred
        // by the origin set above.
        getView().addAction(sequence(alpha(0), alpha(1, 0.7f)));
        getView().addAction(sequence(scaleTo(1.3f, 1.3f), scaleTo(1, 1, 0.3f, Interpolation.circle)));
        getView().addAction(run(new NoOpRunnable(this)));
    }
}
