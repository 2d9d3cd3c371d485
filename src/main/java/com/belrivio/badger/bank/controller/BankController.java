/*
 * Runs the bank screen: it lists every BankAccount offer as a button, then shows one of three
 * layouts depending on whether the player's bank holds no deposit, one still running, or one that
 * has matured by server time. init must run before onModelLoaded, because the layout choice reads
 * the cached player. onModelLoaded sets inProgress, which viewLoaded then uses to decide whether
 * to attach a GaugeAction to the gauge actor. Offer clicks arrive in onEvent, which either warns
 * or opens a DepositController popup, and resume rebuilds the whole screen.
 */
package com.belrivio.badger.bank.controller;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.bank.item.InterestItemView;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.player.PlayerState;

public class BankController extends ViewController implements PooledEventHandler {

    /**
     * Cached in init; package-private because GaugeAction reads the player's server time and bank
     * through it.
     */
    PlayerState player;
    /**
     * Set only in viewLoaded and only while a deposit is running; GaugeAction writes progress and
     * label into it.
     */
    ProgressBar gauge;
    private boolean inProgress;

    @Override
    public void init(ViewKey key) {
        super.init(key);

        player = GameContext.getSession().getPlayer();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        // Reset on every model load, so a rebuild after the deposit matures does not attach a
        // second GaugeAction.
        inProgress = false;

        // Each offer button gets this controller as its handler, so a click on it reaches onEvent
        // as LIST_ITEM_SELECTED carrying the BankAccount.
        BoxLayoutNode buttonGroup = (BoxLayoutNode) getViewModel().findNodeOfType("buttonGroup", BoxLayoutNode.class);
        for (BankAccount b : BankAccount.getAll()) {
            InterestItemView itemView = new InterestItemView();
            itemView.bind(b, this);
            buttonGroup.addChild(itemView.getSpec());
        }

        // Empty is tested first; only a non-empty bank is checked against server time to tell
        // running from matured.
        if (player.getBank().isEmpty()) {
            // no deposit running
            getViewModel().findGroupNode("mainDescGroup").visible = true;
        } else if (!player.getBank().isMatured(player.getServerTime())) {
            // deposit still running
            GroupNode itemGroup = getViewModel().findGroupNode("itemGroup");
            itemGroup.visible = true;
            // Account image is 100 by 100 at offset 16,16 inside itemGroup, the same placement
            // InterestItemView uses for its offer buttons.
            ImageNode item = WidgetFactory.createImage(BankAccount.getImage(player.getBank().getAccountId()), 100, 100);
            item.y = 16;
            item.x = 16;
            itemGroup.addChild(item);

            getViewModel().findGroupNode("descGroup").visible = true;
            getViewModel().findTextNode("desc1").text = Localizer.translate("ui",
                    "bank.interest.inprogress.desc1", player.getBank().getAccountId());
            getViewModel().findTextNode("desc2").text = Localizer.translate("ui",
                    "bank.interest.inprogress.desc2", player.getBank().getAmount(), player.getBank().getInterestAmount());


            getViewModel().findGroupNode("effectGroup").visible = true;

            getViewModel().findGroupNode("progressGroup").visible = true;

            // Only cancel stays in this state; it opens the confirmation popup rather than
            // cancelling straight away.
            getViewModel().removeNode("receive");
            getViewModel().findEntityNode("cancel").eventListener = new CancelClickListener(this);

            // Tells viewLoaded to start the countdown gauge once the view's actors exist.
            inProgress = true;
        } else {
            // deposit finished
            GroupNode itemGroup = getViewModel().findGroupNode("itemGroup");
            itemGroup.visible = true;
            ImageNode item = WidgetFactory.createImage(BankAccount.getImage(player.getBank().getAccountId()), 100, 100);
            item.y = 16;
            item.x = 16;
            itemGroup.addChild(item);

            getViewModel().findGroupNode("descGroup").visible = true;
            getViewModel().findTextNode("desc1").text = Localizer.translate("ui",
                    "bank.interest.finished.desc1", player.getBank().getAccountId());
            getViewModel().findTextNode("desc2").text = Localizer.translate("ui",
                    "bank.interest.finished.desc2", player.getBank().getAmount(), player.getBank().getInterestAmount());

            getViewModel().findGroupNode("progressGroup").visible = true;

            // Mirror of the running case: the matured layout keeps receive, which withdraws and
            // rebuilds.
            getViewModel().removeNode("cancel");
            getViewModel().findEntityNode("receive").eventListener = new ReceiveClickListener(this);

            // No GaugeAction runs here, so the gauge label is set once to the completed text.
            getViewModel().findProgressNode("gauge").text.text =
                    Localizer.translate("ui", "bank.complete");
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // In every layout the actor named alpha fades to 0 over one second and back to 1 over one
        // second, repeating for as long as the action runs.
        getView().findActor("alpha").addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0, 1, Interpolation.sine),
                Actions.alpha(1, 1, Interpolation.sine))));

        if (inProgress) {
            gauge = (ProgressBar) getView().findActor("gauge");
            gauge.addAction(new GaugeAction(this));
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.LIST_ITEM_SELECTED) {
                // Any deposit, running or matured, blocks a new one and only shows an alert.
                if (!player.getBank().isEmpty()) {
                    Dialog dialog = new DialogBuilder()
                            .setTitle(Localizer.translate("ui", "dialog.ok"))
                            .setMessage(Localizer.translate("ui", "bank.interest.inprogress.alert"))
                            .build();
                    stage.show(dialog);
                } else {
                    // The data is the BankAccount that InterestItemView passed to its
                    // EventTriggerListener.
                    BankAccount offer = (BankAccount) event.getData();

                    // The test is strictly greater, so a player with exactly 10000 cash gets the
                    // alert, whose message quotes 10000.
                    if (player.getInventory().getCash() > 10000) {
                        DepositController produceController = new DepositController();

                        // Uses the two-argument init; the one-argument init of DepositController
                        // throws.
                        produceController.init(new ViewKey("bank/bankDepositViewController"), offer);

                        stage.show(PopupController.createNormal(produceController));
                    } else {
                        Dialog alertDialog = new DialogBuilder()
                                .setTitle(Localizer.translate("ui", "dialog.ok"))
                                .setMessage(Localizer.translate("ui", "bank.interest.alert", 10000))
                                .build();
                        stage.show(alertDialog);
                    }
                }
        }
    }

    @Override
    public void resume() {
        super.resume();

        // Rebuilding re-reads the player's bank, so a deposit, cancel or withdrawal made while
        // another view was on top shows when this one returns.
        rebuild();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "bank.name");
    }
}
