/*
 * Drives the merchant screen, which shows a featured deal, a row of deal items, a reset button and
 * a countdown to the next reset. It must be opened through open with deal data, because init is
 * refused. Once the model loads, it builds the banner, help button, deal details and items from
 * merchantData. When the view appears, it starts the reset countdown and a looping banner
 * animation. Buying and resetting go through confirmation dialogs to the merchant service, and
 * refreshData, guarded by busy2, either rebuilds from the current data or fetches fresh deals
 * first.
 */
package com.belrivio.badger.merchant;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.merchant.MerchantDeal;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.merchant.MerchantCommentView;
import com.belrivio.badger.ui.merchant.MerchantDealItemView;
import com.belrivio.badger.ui.merchant.MerchantHelpView;

import java.text.MessageFormat;

public class MerchantScreen extends ViewController implements PooledEventHandler {

    PlayerState player;
    MerchantDealData merchantData;
    /**
     * True while a forced deal fetch is in flight; refreshData does nothing until
     * DealRefreshCallback clears it.
     */
    boolean busy2;
    /**
     * Index of the next banner comment, advanced by DealAnimationAction.
     */
    int animFrame;

    MerchantHelpView helpPanel;
    MerchantCommentView dealBanner;

    @Override
    public void init(ViewKey viewKey) {
        // Refused so that the screen cannot start without deal data; use open instead.
        throw new PlainException();
    }

    public void open(ViewKey viewKey, MerchantDealData merchantData) {
        // Runs the base init that this class's own init refuses.
        super.init(viewKey);
        player = GameContext.getSession().getPlayer();
        this.merchantData = merchantData;
        this.animFrame = 0;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        // Order matters here: initView creates dealBanner, which viewLoaded later animates.
        initView();
        buildHelpButton();
        fillDealDetails();
        fillDealItems();
    }

    private void initView() {
        dealBanner = new MerchantCommentView();
        dealBanner.getSpec().x = 184;
        dealBanner.getSpec().y = 73;
        getViewModel().findGroupNode("dealGroup").addChild(dealBanner.build());
    }

    private void buildHelpButton() {
        ButtonSpec button = getViewModel().findEntityNode("helpButton");
        button.eventListener = new HelpButtonListener(this);
    }

    private void fillDealDetails() {
        // The featured deal is looked up by the data's baseDuration value.
        MerchantDeal deal = MerchantDeal.get(merchantData.baseDuration);

        getViewModel().findTextNode("originPrice").text = MessageFormat.format("{0}", deal.getBonus());
        getViewModel().findTextNode("hotDealPrice").text = MessageFormat.format("{0}", deal.getCash());

        ImageNode image = getViewModel().findImageNode("premiumDealImage");
        image.file = deal.getResourceName();

        getViewModel().findTextNode("premiumDealName").text = deal.getDescription();

        // Exactly one reset button is kept. A cost of zero or less keeps the free button; any
        // positive cost keeps the cash button with the cost as its label. Both buttons open the
        // same reset dialog.
        if (merchantData.refreshCost <= 0) {
            getViewModel().removeNode("cashResetButton");

            getViewModel().findActorNode("freeResetButton").eventListener = new ResetClickListener(this);
        } else {
            getViewModel().removeNode("freeResetButton");

            ButtonSpec cashButton = getViewModel().findEntityNode("cashResetButton");
            cashButton.eventListener = new ResetClickListener(this);
            cashButton.findTextNode("resetCashText").text = MessageFormat.format("{0}", merchantData.refreshCost);
        }
    }

    private void fillDealItems() {
        BoxLayoutNode dealContainer = getViewModel().findNodeOfType("dealContainer", BoxLayoutNode.class);
        // One item view is built per deal id, in the order given, and each item also gets this
        // screen as its handler.
        for (int dealId: merchantData.dealIds) {
            MerchantDealItemView dealItem = new MerchantDealItemView();
            dealItem.setData(MerchantDeal.get(dealId), this);
            dealContainer.addChild(dealItem.build());
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // Ticks on each interval of 1 and updates the countdown to merchantData.refreshTime.
        getView().findActor("nextResetTime")
                .addAction(new ResetTimeUpdater(this, 1f));

        // Each pass shows the next comment, keeps it visible for 10, hides it for 10 and repeats
        // without end, so a new comment appears every 20.
        dealBanner.addAction(Actions.forever(Actions.sequence(
                new DealAnimationAction(this),
                Actions.visible(true),
                Actions.delay(10f),
                Actions.visible(false),
                Actions.delay(10f)
        )));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "merchant.name");
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.BUY_ITEM_CLICKED) {
            // The event's code is taken as the deal id. The purchase starts only when the dialog
            // is confirmed.
            int dealId = event.getCode();
            DialogBuilder builder = new DialogBuilder()
                    .setView(Dialog.DISMISS_VIEW)
                    .setTitle(Localizer.translate("ui", "merchant.purchase.name"))
                    .setMessage(Localizer.translate("ui", "merchant.purchase.desc"))
                    .setConfirmAction(new PurchaseDealAction(this, dealId));
            stage.show(builder.build());
        }
    }

    @Override
    public void resume() {
        super.resume();
        // A resume only rebuilds from the data already held and fetches nothing.
        refreshData(false);
    }

    // With force set, fetches fresh deals from the server before rebuilding
    public void refreshData(boolean force) {
        // While a forced fetch runs, both kinds of call are dropped, including plain rebuilds.
        if (!busy2) {
            if (force) {
                // Set before the call, so a second forced refresh cannot start a second fetch.
                busy2 = true;
                GameContext.getSession().getMerchant().fetchDeals(new DealRefreshCallback(this, this));
            } else {
                super.rebuild();
            }
        }
    }
}
