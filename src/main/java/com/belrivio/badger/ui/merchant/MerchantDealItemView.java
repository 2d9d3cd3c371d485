/*
 * Prepares the view spec for one merchant deal card: frame, icon, name and rank text, a tiered
 * glow, and a purchase button. The button's price, style and enabled state follow the deal and the
 * player's holdings. setData must run before the model is attached, because onModelAttached reads
 * the deal and recreateModel reads the player. The button gets a BuyItemClickListener only when it
 * is enabled, and that listener reads dealItem and eventTarget from this view to dispatch the
 * purchase.
 */
package com.belrivio.badger.ui.merchant;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.merchant.MerchantDeal;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class MerchantDealItemView extends View {
    /**
     * Package-private so that BuyItemClickListener can read the deal id and the event target when
     * it dispatches.
     */
    MerchantDeal dealItem;
    PooledEventHandler eventTarget;
    private PlayerState player;

    public MerchantDealItemView() {
        super(new ViewKey("merchant/merchantDealItemView"));
    }

    public void setData(MerchantDeal dealItem, PooledEventHandler eventTarget) {
        // The player is fetched from the session here so that the affordability check in
        // recreateModel compares against that player's inventory.
        player = GameContext.getSession().getPlayer();
        this.dealItem = dealItem;
        this.eventTarget = eventTarget;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        getSpec().findImageNode("background").file = dealItem.getRank().getFramePath();
        getSpec().findImageNode("iconImage").file = dealItem.getResourceName();
        getSpec().findTextNode("name").text = dealItem.getDescription();
        getSpec().findTextNode("rank").text = dealItem.getRank().getLabel();

        // High-tier ranks fill the light animation and the star particle nodes from the rank.
        // Other ranks drop the whole animationGroup node, so no effect nodes stay in the spec.
        if(dealItem.getRank().isHighTier()) {
            ((AnimationSpec)getSpec().findNodeOfType("light", AnimationSpec.class)).imageFileFormat =
                    dealItem.getRank().getAnimationPath();
            ((EffectElement)getSpec().findNodeOfType("star",
                    EffectElement.class)).effectFile = dealItem.getRank().getParticlePath();
        } else {
            getSpec().removeNode("animationGroup");
        }

        // Despite its name, this sets fields on existing nodes of the purchase button in the same
        // spec rather than replacing the model.
        recreateModel();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
    }

    private void recreateModel() {
        ResourceBundle cost = dealItem.getCost();
        int value = dealItem.getCash();
        ButtonSpec button = getSpec().findEntityNode("purchaseButton");

        // Cash deals show the hard-currency icon; otherwise the first nonzero resource cost is shown
        ImageNode costIconImage = button.findImageNode("costIconImage");
        // Cash takes priority. A deal with both cash and a resource cost shows only the cash price
        // and the green style.
        if(value > 0) {
            costIconImage.x = 33;
            costIconImage.y = 15;
            costIconImage.file = "images_ext/icon/mark_hardcurrency002.png";

            costIconImage.width = 31;
            costIconImage.height = 31;

            TextButtonSpec goodPurchase = (TextButtonSpec) UiLoader.loadStyle("UITextButton/green");
            button.normal = goodPurchase.normal;
            button.pressed = goodPurchase.pressed;
            button.disabled = goodPurchase.disabled;

        } else {
            // Resource-priced deals use the default style and the first positive cost in the order
            // silver, wood, stone, ore, food. For example, cash 0, silver 0 and wood 200 shows the
            // wood icon and 200. Each resource sets its own icon offset and size.
            TextButtonSpec failedPurchase = (TextButtonSpec) UiLoader.loadStyle("UITextButton/default");
            button.normal = failedPurchase.normal;
            button.pressed = failedPurchase.pressed;
            button.disabled = failedPurchase.disabled;

            if(cost.silver > 0) {
                costIconImage.x = 32;
                costIconImage.y = 15;
                costIconImage.width = 30;
                costIconImage.height = 32;
                costIconImage.file = ResourceType.SILVER.getMarkIcon();
                value = cost.silver;

            } else if(cost.wood > 0) {
                costIconImage.x = 29;
                costIconImage.y = 17;
                costIconImage.width = 37;
                costIconImage.height = 28;
                costIconImage.file = ResourceType.WOOD.getMarkIcon();
                value = cost.wood;

            } else if(cost.stone > 0) {
                costIconImage.x = 30;
                costIconImage.y = 16;
                costIconImage.width = 35;
                costIconImage.height = 31;
                costIconImage.file = ResourceType.STONE.getMarkIcon();
                value = cost.stone;

            } else if(cost.ore > 0) {
                costIconImage.x = 28;
                costIconImage.y = 15;
                costIconImage.width = 38;
                costIconImage.height = 32;
                costIconImage.file = ResourceType.ORE.getMarkIcon();
                value = cost.ore;

            } else if(cost.food > 0) {
                costIconImage.x = 31;
                costIconImage.y = 18;
                costIconImage.width = 33;
                costIconImage.height = 27;
                costIconImage.file = ResourceType.FOOD.getMarkIcon();
                value = cost.food;

            }
        }

        // If no resource cost is positive, the icon keeps its template settings and value stays
        // the cash amount, so the label shows that number.
        LabelSpec costValue = button.findTextNode("costValueText");
        costValue.setText(TimeFormatter.PriceFormatter.format(value));

        LabelSpec groupText = button.findTextNode("originalCashText");
        LabelSpec groupBonusText = button.findTextNode("discountCashText");
        ImageNode deleteImage = button.findImageNode("deleteImage");

        int bonus = dealItem.getBonus();
        // With a bonus, the plain price is hidden. discountCashText shows the computed price,
        // originalCashText shows the bonus figure, and deleteImage appears. Without a bonus, only
        // costValueText is visible.
        if(bonus > 0) {
            costValue.visible = false;
            groupBonusText.setText(TimeFormatter.PriceFormatter.format(value));
            groupBonusText.visible = true;
            groupText.setText(TimeFormatter.PriceFormatter.format(bonus));
            groupText.visible = true;
            deleteImage.visible = true;
        } else {
            costValue.visible = true;
            groupBonusText.visible = false;
            groupText.visible = false;
            deleteImage.visible = false;
        }

        // The button is disabled when a non-null resource cost is not affordable, or when a cash
        // price exceeds the player's cash. For example, a price of 50 with 30 cash disables the
        // button.
        button.isDisabled = (dealItem.getCost() != null &&
                !player.getInventory().canAfford(dealItem.getCost()))
                || (dealItem.getCash() > 0 &&
                    player.getInventory().getCash() < dealItem.getCash());

        // Disabled buttons get no listener, so a click on them dispatches nothing.
        if(!button.isDisabled) {
            button.eventListener = new BuyItemClickListener(this);
        }
    }

}
