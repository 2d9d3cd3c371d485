/*
 * Shows a monthly subscription product for sale: drop-rate percent, gold, VIP points, daily cash,
 * active period and the buy label. It must be set up with init(key, product, eventBus); the fields
 * are package-private because MonthlyBuyClickListener reads the product and bus when the buy
 * button it adds in viewLoaded is clicked.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Locale;

public class MonthlySubscriptionItem extends ViewController
{
    Hero product;

PooledEventHandler eventBus;
    @Override
    public void init(ViewKey key)
    {
        // Always throws, so the three-argument init is required.
        throw new PlainException();
    }
    public void init(ViewKey key, Hero product, PooledEventHandler eventBus)
    {
        super.init(key);
        this.product = product;
this.eventBus = eventBus;
    }
    
    
    @Override
    protected void onModelLoaded(ViewSpec view)
    {
        super.onModelLoaded(view);
        // Locale.ROOT fixes the digits, so a drop rate of 30 shows as "30%".
        view.findLabelNode("productValue").text = String.format(Locale.ROOT, "%d%%", product.getDropRate());
        view.findTextNode("baseCash").text = Localizer.translate("ui", "currency.subscription.gold", product.getGrade());
        view.findTextNode("vipPoint").text = Localizer.translate("ui", "currency.subscription.vip", product.getVipLevel());
        view.findTextNode("dailyCash").text = Localizer.translate("ui", "currency.subscription.gold", product.getGroupId());
        view.findTextNode("subscriptionDesc").text = Localizer.translate("ui", "currency.subscription.desc", TimeFormatter.formatRange(GameClock.getSubscriptionStart(), GameClock.getSubscriptionEnd()));
        // The buy button text comes from the session's kind name for this product, as in the list
        // cells.
        view.findActorNode("buy").text = Services.session.getKindName(product);
    }
    
    
    @Override
    public void viewLoaded()
    {
        super.viewLoaded();
        getView().findActor("buy").addListener(new MonthlyBuyClickListener(this));
    }
    
    
    @Override
    public String getViewName()
    {
        return Localizer.translate("ui", "currency.monthly.product.name");
    }
}
