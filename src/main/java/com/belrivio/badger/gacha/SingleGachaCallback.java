/*
 * Handles the result of a single hero summon. When the spinner callback completes, it hides the
 * gacha screen and pushes an acquired-hero screen for the returned hero. GachaController.resume
 * later makes the gacha view visible again.
 */
package com.belrivio.badger.gacha;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.hero.detail.HeroAcquiredScreen;
import com.belrivio.badger.common.model.modifier.Hero;

class SingleGachaCallback extends SpinnerCallback<Hero> {

    final GachaController controller;

    SingleGachaCallback(final GachaController item, ViewController view) {
        super(view);
        controller = item;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        controller.getView().setVisible(false);
        HeroAcquiredScreen view = new HeroAcquiredScreen();
        view.setup(new ViewKey("hero/acquiredHeroViewController"), this.getResult());
        controller.stage.show(view);
    }
}
