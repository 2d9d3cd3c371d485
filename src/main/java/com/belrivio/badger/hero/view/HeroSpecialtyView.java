/*
 * Fills a hero's battle and city specialty panels with each specialty's icon, name and
 * description, taken from `hero`. When a compared hero is set, the name and description of each
 * specialty are replaced independently with the compared hero's HTML name and highlighted
 * description. The replacement only happens when that specialty's level differs between the two
 * heroes. The icons always come from `hero`. `setHeroes` must run before the model is attached,
 * because `hero` is read without a null check.
 */
package com.belrivio.badger.hero.view;

import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.modifier.Hero;

public class HeroSpecialtyView extends View {

	private Hero hero;
	/**
	 * Optional second hero. When it is null, only `hero`'s own values are shown.
	 */
	private Hero comparedHero;

	public HeroSpecialtyView() {
		super(new ViewKey("hero/heroSpecialtyView"));
	}

	public void setHeroes(Hero hero, Hero comparedHero) {
		this.hero = hero;
		this.comparedHero = comparedHero;
	}

	@Override
	public void onModelAttached(ViewSpec root) {
		super.onModelAttached(root);

		// `level` holds the tier, not the level, and is passed as the first argument next to the
		// real level.
		int level = hero.getBattleSpecialtyTier();
		getSpec().findImageNode("battleSkillIcon").file = hero.getBattleSpecialty()
				.getIconPath();
		getSpec().findTextNode("battleSkillName").text = hero.getBattleSpecialty().getNameWithLevel(level, hero.getBattleSpecialtyLevel());
		getSpec().findTextNode("battleSkillDesc").text = hero.getBattleSpecialty().getDescription(hero.getBattleSpecialtyTier(), hero.getBattleSpecialtyLevel());

		level = hero.getCitySpecialtyTier();
		getSpec().findImageNode("citySkillIcon").file = hero.getCitySpecialty()
				.getIconPath();
		getSpec().findTextNode("citySkillName").text = hero.getCitySpecialty().getNameWithLevel(level, hero.getCitySpecialtyLevel());
		getSpec().findTextNode("citySkillDesc").text = hero.getCitySpecialty().getDescription(hero.getCitySpecialtyTier(), hero.getCitySpecialtyLevel());

		// Only levels are compared. For example, two heroes with battle level 4 but tiers 1 and 2
		// keep `hero`'s plain battle text.
		if (comparedHero != null) {
			if (hero.getBattleSpecialtyLevel() != comparedHero.getBattleSpecialtyLevel()) {
				getSpec().findTextNode("battleSkillName").text = comparedHero.getBattleSpecialty().
						getNameWithLevelHtml(comparedHero.getBattleSpecialtyTier(), comparedHero.getBattleSpecialtyLevel());
				getSpec().findTextNode("battleSkillDesc").text = comparedHero.getBattleSpecialty().getDescriptionHighlighted(
						comparedHero.getBattleSpecialtyTier(), comparedHero.getBattleSpecialtyLevel());
			}

			if (hero.getCitySpecialtyLevel() != comparedHero.getCitySpecialtyLevel()) {
				getSpec().findTextNode("citySkillName").text = comparedHero.getCitySpecialty().
						getNameWithLevelHtml(comparedHero.getCitySpecialtyTier(), comparedHero.getCitySpecialtyLevel());
				getSpec().findTextNode("citySkillDesc").text = comparedHero.getCitySpecialty().getDescriptionHighlighted(
						comparedHero.getCitySpecialtyTier(), comparedHero.getCitySpecialtyLevel());
			}
		}
	}

}
