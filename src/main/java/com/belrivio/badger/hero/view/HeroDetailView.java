/*
 * Shows one hero's details (name, AP/HP boosts, max level, skill texts, portrait and an XP gauge)
 * and, when a second distinct hero is given, previews that hero against the first. The heroes must
 * be set with setHeroes or setHeroesWithLock before onModelAttached runs, because a null hero
 * hides the whole view. onModelAttached fills the layout nodes from the preview hero.
 * onActorsCreated then rewrites the built gauge and starts blinking on whatever changed. The gauge
 * values put into the model come from the first hero and are overwritten on the actor when the two
 * heroes differ.
 */
package com.belrivio.badger.hero.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.PlayerState;

import java.text.MessageFormat;
import java.util.ArrayList;

public class HeroDetailView extends View {

    private PlayerState userProfile;
    private Hero hero;
	/**
	 * Optional second hero. When it is non-null and a different object from hero, it is the one
	 * rendered, and the gauge shows the change from hero to it.
	 */
	private Hero compareHero;
    private boolean showSkills;
	/**
	 * Passed on to the portrait so that its lock icon can be suppressed.
	 */
	private boolean ignoreLock;

	public HeroDetailView() {
        super(new ViewKey("hero/heroDetailView"));
    }

	public void setHeroes(Hero current, Hero compare, boolean showSkills) {
		userProfile = GameContext.getSession().getPlayer();
		this.showSkills = showSkills;
		this.hero = current;
		this.compareHero = compare;
	}

	/**
	 * setHeroes never touches ignoreLock, so a call to plain setHeroes keeps whatever value an
	 * earlier call left here.
	 */
	public void setHeroesWithLock(Hero current, Hero compare, boolean showSkills, boolean ignoreLock) {
		setHeroes(current, compare, showSkills);
		this.ignoreLock = ignoreLock;
	}

    @Override
    public void onModelAttached(ViewSpec view) {
        super.onModelAttached(view);
        // With no hero, only the spec is hidden and none of the update steps run, so those steps
        // can assume hero is non-null.
        if (hero == null) {
            view.visible = false;
        } else {
	        Hero heroToRender = hero;
	        // This is an identity comparison. Passing the same object twice renders a plain detail
	        // view with no comparison.
	        if (compareHero != null && hero != compareHero) {
		        heroToRender = compareHero;
	        }
	        // The gauge is built from the base hero here, not from heroToRender. onActorsCreated
	        // later rewrites the actor when a distinct compare hero is present.
	        recreateModel();
			updatePortrait(heroToRender);
            updateStats(heroToRender);
            updateSkills(heroToRender);
        }
    }

	private void recreateModel() {
		ProgressNode expGauge = getSpec().findProgressNode("expGauge");
		if (hero.isMaxLevel()) {
			expGauge.progress = 1;
			expGauge.setText("MAX");
		} else {
			expGauge.progress = hero.getLevelProgress();
			// MessageFormat formats numeric arguments with the default locale's grouping, so 1234
			// of 5000 XP shows as 1,234/5,000 in an English locale.
			expGauge.setText(MessageFormat.format("{0}/{1}", hero.getXpInLevel(), hero.getXpSpan()));
		}
	}

	private void updatePortrait(Hero hero) {
        HeroPortraitView portraitView = new HeroPortraitView();
        // The parameter hero shadows the field. The level blinks only when the rendered hero's
        // level differs from the base hero's, e.g. previewing level 5 against level 4. With state
        // NONE and a null owner, the portrait gets no click listener.
        portraitView.setHeroStateAnimated(hero, PortraitState.NONE, null, hero.getLevel() != this.hero.getLevel(), ignoreLock);
        portraitView.getSpec().scale = 0.97f;
        getSpec().addChild(portraitView.getSpec());
    }

    private void updateStats(Hero hero) {
        // The localized type name is inserted into both boost strings.
        String modifierName = hero.getData().getType().getLocalizedName();

        getSpec().findTextNode("name").setText(hero.getName());
        getSpec().findTextNode("attackBonus").setText(Localizer.translate("ui", "hero.apBoost", modifierName, hero.getApBoost()));
        getSpec().findTextNode("defenceBonus").setText(Localizer.translate("ui", "hero.hpBoost", modifierName, hero.getHpBoost()));
        getSpec().findTextNode("maxLevel").setText(Localizer.translate("ui", "hero.maxLevel", hero.getMaxLevel()));
    }

    private void updateSkills(Hero hero) {
        // When skills are hidden, the whole text group is hidden instead of its labels being
        // filled.
        if (showSkills) {
            LabelSpec battleSkillNode = getSpec().findTextNode("battleSkill");
            LabelSpec wizardSkillNode = getSpec().findTextNode("advisorSkill");

            BattleSpecialty battleSpecialty = hero.getBattleSpecialty();
            // Both branches set the label text. A hero without a battle specialty gets a fixed
            // placeholder argument instead of a description.
            if (battleSpecialty != null) {
                battleSkillNode.text = Localizer.translate("ui", "hero.battleSkill",
	                battleSpecialty.getDescription(hero.getBattleSpecialtyTier(),
                                hero.getBattleSpecialtyLevel())
                );
            } else {
                battleSkillNode.text = Localizer.translate("ui", "hero.battleSkill", "I DON'T KNOW. YOU DON'T KNOW?");
            }

            CitySpecialty citySpecialty = hero.getCitySpecialty();
            // The same pattern as the battle skill: a null city specialty still fills the label,
            // with a placeholder argument.
            if (citySpecialty != null) {
                wizardSkillNode.text = Localizer.translate("ui", "hero.advisorSkill",
	                citySpecialty.getDescription(hero.getCitySpecialtyTier(),
                                hero.getCitySpecialtyLevel())
                );
            } else {
                wizardSkillNode.text = Localizer.translate("ui", "hero.advisorSkill", "EVERYBODY DON'T KNOW!");
            }
        } else {
            getSpec().findGroupNode("skillTextGroup").visible = false;
        }
    }

	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		ArrayList<Actor> blinkingElements = new ArrayList<Actor>();
		final Group expDisplay = (Group) this.findActor("expDisplay");
		ProgressBar expGauge = (ProgressBar) expDisplay.findActor("expGauge");
		// Only a distinct compare hero changes the built gauge. Otherwise the model values from
		// recreateModel stand.
		if (compareHero != null && hero != compareHero) {
			// When the level changes, the whole gauge shows the compare hero's level state and its
			// fill blinks.
			if (hero.getLevel() != compareHero.getLevel()) {
				if (compareHero.isMaxLevel()) {
					expGauge.setProgress(1);
					expGauge.setLabelText("MAX");
				} else {
					expGauge.setProgress(compareHero.getLevelProgress());
					expGauge.setLabelText(MessageFormat.format("{0}/{1}", compareHero.getXpInLevel(), compareHero.getXpSpan()));
				}
				blinkingElements.add(expGauge.getFill());
			} else {
				// At the same level, the gauge keeps the base hero's progress and a separate gain
				// segment shows the extra XP, while the label already shows the compare hero's
				// numbers.
				final Actor expGainGauge = expDisplay.findActor("expGainGauge");
				expGauge.setProgress(hero.getLevelProgress());
				expGauge.setLabelText(MessageFormat.format("{0}/{1}", compareHero.getXpInLevel(), compareHero.getXpSpan()));
				// The cast applies to the XP difference before dividing, so the division is done
				// in float. For example, 30 to 50 XP with a span of 100 and a max width of 200
				// gives 20/100*200 = 40, where int division would give 0.
				float gainGaugeWidth = (float) (compareHero.getXpInLevel() - hero.getXpInLevel()) / hero.getXpSpan() * expGauge.getMaxWidth();
				gainGaugeWidth = Math.min(gainGaugeWidth, expGauge.getMaxWidth());
				// The segment starts at the fill's right edge, and its width is also capped by the
				// room left. A fill 60 wide out of 200 leaves 140, so a width of 40 stays 40.
				float pos = expGauge.getFill().getWidth() + expGauge.getFill().getX();
				expGainGauge.setWidth(Math.min(gainGaugeWidth, expGauge.getMaxWidth() - expGauge.getFill().getWidth()));
				expGainGauge.setX(pos);
				expGainGauge.setVisible(true);
				blinkingElements.add(expGainGauge);
			}
			for (Actor actor : blinkingElements) {
				// Fades to 30% alpha over 0.3 s and back over 0.3 s, repeating. clearActions runs
				// first so that re-running this does not stack a second loop.
				SequenceAction blinkBehaviour = Actions.sequence(Actions.alpha(0.3f, 0.3f), Actions.alpha(1f, 0.3f));
				actor.clearActions();
				actor.addAction(Actions.forever(blinkBehaviour));
			}
		}
	}
}
