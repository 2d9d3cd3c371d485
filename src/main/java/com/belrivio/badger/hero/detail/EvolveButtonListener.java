/*
 * Click listener for the evolve button. On each click it reads the current selection from the
 * owner's ingredient list. It sends an evolve request only when exactly as many heroes are picked
 * as the target hero's rank, and shows a warning for any other count.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.modifier.Hero;

import java.util.ArrayList;
import java.util.LinkedHashSet;

class EvolveButtonListener extends ClickDetectListener {
    ArrayList<Hero> selectedHeroes;
    final HeroEvolveViewController owner;

    EvolveButtonListener(HeroEvolveViewController heroEvolveViewController) {
        super();
        owner = heroEvolveViewController;
    }

    private void submit() {
        if (selectedHeroes.size() == owner.hero.getRank()) {
            // The set keeps the selection order and drops duplicate entries before the request is
            // sent.
            LinkedHashSet<Hero> ingredients = new LinkedHashSet<>(selectedHeroes);

            GameContext.getSession().getHero().evolveHero(owner.hero, ingredients, new EvolveSuccessCallback(this));
        } else {
            owner.stage.showWarning(Localizer.translate("ui", "hero.evolve.error"));
        }
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        selectedHeroes = owner.ingredientList.relayout();

        submit();
    }
}
