/*
 * Builds one offer button for the bank screen's list from the bank/bankInterestButtonView layout.
 * bind has to be called before the model is attached, because onModelAttached reads the stored
 * offer and handler to fill in the name, descriptions, rate and image. A click on the selectable
 * node fires LIST_ITEM_SELECTED to the bound handler, with the offer as the event data. In
 * BankController, that handler decides whether a deposit popup opens.
 */
package com.belrivio.badger.bank.item;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BankAccount;

public class InterestItemView extends View {
    private BankAccount offer;
    private PooledEventHandler listener;

    public InterestItemView() {
        super(new ViewKey("bank/bankInterestButtonView"));
    }

    /**
     * Only stores the references; the text and images are built later, when the model attaches.
     */
    public void bind(BankAccount data, PooledEventHandler listener) {
        offer = data;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        getSpec().findTextNode("name").text = Localizer.translate("ui", "bank.interest.name", offer.getId());
        getSpec().findTextNode("desc1").text = Localizer.translate("ui", "bank.interest.desc1", offer.getId());
        // The rate comes from the player's own bank applied to this offer, so it can differ
        // between players and is computed when the view attaches.
        getSpec().findTextNode("desc2").text = Localizer.translate("ui", "bank.interest.desc2",
                GameContext.getSession().getPlayer().getBank().calculateRate(offer));

        GroupNode itemGroup = getSpec().findGroupNode("itemGroup");
        itemGroup.visible = true;
        ImageNode item = WidgetFactory.createImage(BankAccount.getImage(offer.getId()), 100, 100);
        item.y = 16;
        item.x = 16;
        itemGroup.addChild(item);

        // The event carries code 0 and the offer; BankController's handler reads only the type and
        // the data.
        getSpec().findEntityNode("selectable").eventListener = new EventTriggerListener(listener, UiEventType.LIST_ITEM_SELECTED, 0, offer);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
