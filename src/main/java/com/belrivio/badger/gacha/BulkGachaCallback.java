/*
 * Handles the result of a bulk hero summon. When the spinner callback completes, it hides the
 * gacha screen and shows a GachaView listing the returned heroes, passing along the controller's
 * premium flag.
 */
package com.belrivio.badger.gacha;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.modifier.Hero;

class BulkGachaCallback extends SpinnerCallback<Hero[]> {

    final GachaController controller;

    BulkGachaCallback(final GachaController item, ViewController view) {
        super(view);
        controller = item;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        controller.getView().setVisible(false);
        GachaView view = new GachaView();
        view.setHeroes(new ViewKey("gacha/bulkGachaViewController"), this.getResult(), controller.isPremium);
        controller.stage.show(view);
    }
}
