/*
 * Handles clicks on the edit popup's use button by applying the pending portrait, name or comment
 * change through the session's player actions. Every mode picks how to pay in the same order: an
 * item record if one is held, then coins if isLevelMet, and otherwise the currency shop opens
 * instead. A GameException from any of these actions closes the popup and shows the exception's
 * description in a warning dialog.
 */
package com.belrivio.badger.player.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.currency.product.CurrencyShopViewController;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewKey;

class UseButtonListener extends ClickDetectListener {
    final PlayerEditPopup popup;

    UseButtonListener(PlayerEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        try {
            switch (popup.mode) {
                case PORTRAIT:
                    // The second argument separates the item-paid call (false) from the coin-paid
                    // call (true). The portrait index is looked up from the image path held in
                    // message.
                    if (popup.mode.hasRecord()) {
                        GameContext.getSession().getPlayerActions().setPortrait(popup.mode.getChangeRecord(), false, HeroData.findPortraitIndex(popup.message));
                        // The popup is closed before PLAYER_EDIT_PORTRAIT_CONFIRM, with code 0, is
                        // dispatched to the popup's listener.
                        popup.handleBack();

                        PooledUiEvent.dispatch(popup.listener, UiEventType.PLAYER_EDIT_PORTRAIT_CONFIRM, 0);
                    } else if (popup.mode.isLevelMet()) {
                        GameContext.getSession().getPlayerActions().setPortrait(popup.mode.getChangeRecord(), true, HeroData.findPortraitIndex(popup.message));
                        popup.handleBack();

                        PooledUiEvent.dispatch(popup.listener, UiEventType.PLAYER_EDIT_PORTRAIT_CONFIRM, 0);
                    } else {
                        CurrencyShopViewController shop = new CurrencyShopViewController();
                        shop.init(new ViewKey("currency/currencyProductListViewController"));

                        popup.stage.show(FullScreenController.forScreen(shop));
                    }
                    break;

                case NAME:
                    if (popup.mode.hasRecord()) {
                        // Name changes close the popup only in ItemUseCallback or CoinUseCallback,
                        // once the request returns a result, and no confirm event is sent.
                        GameContext.getSession().getPlayerActions().changeUserName(popup.mode.getChangeRecord(), false, popup.message, new ItemUseCallback(this));
                    } else if (popup.mode.isLevelMet()) {
                        GameContext.getSession().getPlayerActions().changeUserName(popup.mode.getChangeRecord(), true, popup.message, new CoinUseCallback(this));
                    } else {
                        CurrencyShopViewController shop = new CurrencyShopViewController();
                        shop.init(new ViewKey("currency/currencyProductListViewController"));

                        popup.stage.show(FullScreenController.forScreen(shop));
                    }
                    break;

                case COMMENT:
                    if (popup.mode.hasRecord()) {
                        // Comment changes close the popup as soon as the call returns, with no
                        // callback and no confirm event.
                        GameContext.getSession().getPlayerActions().changeComment(popup.mode.getChangeRecord(), false, popup.message);
                        popup.handleBack();
                    } else if (popup.mode.isLevelMet()) {
                        GameContext.getSession().getPlayerActions().changeComment(popup.mode.getChangeRecord(), true, popup.message);
                        popup.handleBack();
                    } else {
                        CurrencyShopViewController shop = new CurrencyShopViewController();
                        shop.init(new ViewKey("currency/currencyProductListViewController"));

                        popup.stage.show(FullScreenController.forScreen(shop));
                    }
                    break;
                
            }

        } catch (GameException ex) {
            // Only GameException is caught. The popup is closed first, then the warning dialog is
            // shown on the popup's stage.
            popup.handleBack();
            DialogBuilder builder = new DialogBuilder();

            builder.setTitle(Localizer.translate("ui", "player.edit.warningTitle"));
            builder.setMessage(ex.getDescription());

            popup.stage.show(builder.build());
        }
    }
}
