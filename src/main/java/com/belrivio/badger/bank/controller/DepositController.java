/*
 * Popup in which the player picks how much cash to put into one chosen bank offer. It has to be
 * started through init(key, offer), which records the offer and a starting amount. The model load
 * then adds a slider whose events DepositAmountListener writes back into amount. It also wires
 * confirm to DepositConfirmClickListener, which deposits that offer and amount.
 */
package com.belrivio.badger.bank.controller;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.SliderWidget;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.player.PlayerState;

public class DepositController extends ViewController {

    private PlayerState player;
    /**
     * Package-private so the slider listener can write it and the confirm listener can read it.
     */
    int amount;
    BankAccount offer;

    @Override
    public void init(ViewKey key) {
        // this view needs an account, so it is only set up through init
        throw new PlainException();
    }

    public void init(ViewKey key, BankAccount offer) {
        super.init(key);
        player = GameContext.getSession().getPlayer();
        this.offer = offer;
        // Starts at the lesser of cash and the bank's max deposit; for example, cash 25000 with a
        // max of 20000 gives 20000, which the slider also shows as its initial value.
        amount = Math.min(player.getInventory().getCash(), player.getBank().getMaxDeposit());
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        SliderWidget sliderWidget = new SliderWidget();
        // The first argument is 10000, the same figure BankController checks cash against and the
        // message below quotes; the third repeats the starting amount from init.
        sliderWidget.configure(10000, player.getBank().getMaxDeposit(), Math.min(player.getInventory().getCash(), player.getBank().getMaxDeposit()), new DepositAmountListener(this));
        sliderWidget.getSpec().width = 630;
        sliderWidget.getSpec().x = 40;
        sliderWidget.getSpec().y = 115;
        model.addChild(sliderWidget.getSpec());

        getViewModel().findTextNode("message").text = Localizer.translate("ui", "bank.deposit.message", 10000);

        getViewModel().findActorNode("confirm").eventListener = new DepositConfirmClickListener(this);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "bank.deposit.name");
    }
}
