/*
 * Handles clicks on the upgrade button of HeroUpgradeScreen. onClick reads the list's selection
 * and does nothing if it is empty or an upgrade is running. If any chosen hero is rank 4 or
 * higher, a warning dialog comes first; otherwise it goes straight to confirmUpgrade.
 * confirmUpgrade prices the upgrade and runs UpgradeConfirmTask either directly or behind a second
 * dialog.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import lombok.val;

import java.util.ArrayList;
import java.util.LinkedHashSet;

class UpgradeClickListener extends ClickDetectListener {

    /**
     * Snapshot taken in onClick. confirmUpgrade copies it into the task.
     */
    ArrayList<Hero> selectedHeroes;
    final HeroUpgradeScreen screen;

    UpgradeClickListener( HeroUpgradeScreen screen )
    {
        super();
        this.screen = screen;
    }

    final void confirmUpgrade() {
        final ResourceBundle price = new ResourceBundle();
        // Uses the same silver formula as HeroUpgradeScreen.refreshIngredients, so the two must
        // change together.
        final int upgradeCost = BadgerUtils.scaleFloor(screen.hero.getUpgradePrice() * screen.selectedHeroes.size(),
                100 - screen.gameData.getPolicies().getEffectValue(PolicyType.REDUCE_HERO_LEVELUP_SILVER_COST), 100);
        price.silver = upgradeCost;
        final UpgradeConfirmTask confirmTask = new UpgradeConfirmTask(this,
                new LinkedHashSet(selectedHeroes));
        final int isConfirmRequired = ModelHelper.calcPurchaseCost(screen.gameData, price, false);
        // A positive result from calcPurchaseCost is shown in a warning dialog, and the task runs
        // only if the player confirms. Zero or less runs the task at once.
        if(isConfirmRequired > 0){
            final Dialog dialog = new DialogBuilder()
                    .setTitle(Localizer.translate("ui", "dialog.warning"))
                    .setMessage(Localizer.translate("ui", "assignment.confirm.start",
                    isConfirmRequired, Localizer.translate("ui", "hero.upgrade")))
                    .setConfirmAction(confirmTask).build();
            screen.stage.show(dialog);
        }else{
            confirmTask.run();
        }
    }

    @Override
    public void onClick( InputEvent inputEvent, float x, float y )
    {
        selectedHeroes = screen.heroListView.relayout();
        // An empty selection or an upgrade already in progress makes the click do nothing.
        if (selectedHeroes.size() > 0 && !screen.upgrading) {
            int maxRank = 0;
            for(val hero: selectedHeroes){
                maxRank = Math.max(maxRank, hero.getRank());
            }
            // Ask before consuming high-rank heroes.
            if (4 <= maxRank) {
                final Dialog dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui", "dialog.warning"))
                        .setMessage(Localizer.translate("ui", "hero.upgrade.confirm", maxRank))
                        .setConfirmAction(new UpgradeDialogTask(this)).build();
                screen.stage.show(dialog);
            }else{
                confirmUpgrade();
            }
        }
    }
}
