/*
 * Click listener shared by the hero detail buttons; the HeroAction given at construction picks the
 * branch. Upgrade and evolve push a new screen onto the detail controller's transition stack, sell
 * asks for confirmation through a dialog, and lock sends a toggle request to the session. A locked
 * hero blocks evolve and sell with a warning dialog.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.screen.stack.ViewKey;

class HeroActionListener extends ClickDetectListener {
    final HeroDetailViewController controller;
    private HeroAction action;

    public HeroActionListener(HeroDetailViewController vc, HeroAction action) {
        this.controller = vc;
        this.action = action;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        switch (action) {
            case UPGRADE:
                // Checked again here even though the button is disabled when the hero is not
                // consumable.
                if (controller.hero.isConsumable()) {
                    HeroUpgradeScreen screen = new HeroUpgradeScreen();
                    screen.setup(new ViewKey("hero/heroUpgradeViewController"), controller.hero);
                    controller.getTransitionHandler().push(screen);
                }

                break;
            case EVOLVE:
                // The lock check comes first, so a locked hero gets the warning even when it could
                // evolve.
                if (controller.hero.isLocked()) {
                    Dialog dialog = new DialogBuilder()
                            .setTitle(Localizer.translate("ui", "dialog.warning"))
                            .setMessage(Localizer.translate("ui", "hero.lock.alert", Localizer.translate("ui", "hero.evolve")))
                            .build();

                    controller.stage.show(dialog);
                } else if (controller.hero.canEvolve()) {
                    HeroEvolveViewController evolveScreen = new HeroEvolveViewController();
                    // The detail controller is passed as the event handler, so it receives
                    // HERO_EVOLVED when the evolve succeeds.
                    evolveScreen.setup(new ViewKey("hero/heroEvolveViewController"), controller.hero, controller);
                    controller.getTransitionHandler().push(evolveScreen);
                }

                break;
            case SELL:
                if (controller.hero.isLocked()) {
                    Dialog dialog = new DialogBuilder()
                            .setTitle(Localizer.translate("ui", "dialog.warning"))
                            .setMessage(Localizer.translate("ui", "hero.lock.alert", Localizer.translate("ui", "hero.sell")))
                            .build();
                    controller.stage.show(dialog);
                } else {
                    Dialog dialog = new DialogBuilder()
                            .setView(Dialog.DISMISS_VIEW)
                            .setTitle(Localizer.translate("ui", "hero.sell.title"))
                            .setMessage(Localizer.translate("ui", "hero.sell.message", controller.hero.getName(), controller.hero.getSellPrice()))
                            .setConfirmAction(new SellConfirmRunnable(this))
                            .build();

                    controller.stage.show(dialog);
                }

                break;
            case LOCK:
                // Sends the inverse of the current lock state; LockCallback rebuilds the detail
                // view once the request returns.
                GameContext.getSession().getHero().setHeroLocked(controller.hero.getHeroId(), !controller.hero.isLocked(), new LockCallback(this, controller));
        }
    }
}
