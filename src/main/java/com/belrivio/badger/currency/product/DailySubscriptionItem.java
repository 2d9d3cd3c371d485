/*
 * Shows a purchased monthly subscription: its gold, VIP points, daily cash, active period and
 * today's collect state. It must be set up with init(key, product); after the model loads it fills
 * the texts and chooses between the collectable and already-collected look from the player's
 * subscription state and server time. viewLoaded then wires the "acquire" button to
 * DailyAcquireClickListener, which collects and rebuilds this item.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class DailySubscriptionItem extends ViewController
{
    Hero product;
    
    @Override
    public void init(ViewKey key)
    {
        // The key-only init always throws, so the two-argument init that also stores the product
        // is the only usable way to set this item up.
        throw new PlainException();
    }
    public void init(ViewKey key, Hero product)
    {
        super.init(key);
        this.product = product;
    }
    
    
    @Override
    protected void onModelLoaded(ViewSpec view)
    {
        super.onModelLoaded(view);
        view.findTextNode("baseCash").text = Localizer.translate("ui", "currency.subscription.gold", product.getGrade());
        view.findTextNode("vipPoint").text = Localizer.translate("ui", "currency.subscription.vip", product.getVipLevel());
        // Both dailyCash and the dailyProduct cash label show the product's group id through the
        // same gold text.
        view.findTextNode("dailyCash").text = Localizer.translate("ui", "currency.subscription.gold", product.getGroupId());
        view.findTextNode("subscriptionDesc").text = Localizer.translate("ui", "currency.subscription.desc", TimeFormatter.formatRange(GameClock.getSubscriptionStart(), GameClock.getSubscriptionEnd()));
        GroupNode dailyProduct = view.findGroupNode("dailyProduct");
        dailyProduct.findTextNode("cash").text = Localizer.translate("ui", "currency.subscription.gold", product.getGroupId());
		
		// Worked example: purchase on day 100 and server day 110 give 100 + 30 - 110 = 20; a
		// collectable day shows 20, an already-collected day shows 19.
		PlayerState ps = GameContext.getSession().getPlayer();
		// days left of the 30-day subscription
		int last = BadgerUtils.toDays(ps.getAcquisitions().getSubscription().getPurchasedTime()) + 30 - BadgerUtils.toDays(ps.getServerTime());
        // While today's gold can be collected, status shows last and "acquired" is hidden; once
        // collected, the panel is dimmed to half alpha, status shows last - 1 and "acquire" is hidden.
        if (ps.getAcquisitions().getSubscription().isAcquirableAt(ps.getServerTime()))
        {
            dailyProduct.findTextNode("status").text = Localizer.translate("ui", "currency.subscription.reward.daily", last);
            view.findNode("acquired").visible = false;
        }
        else
        {
            dailyProduct.alpha = 0.5f;
            dailyProduct.findTextNode("status").text = Localizer.translate("ui", "currency.subscription.reward.daily.acquired", last - 1);
            view.findNode("acquire").visible = false;
        }
    }
    
    
    @Override
    public void viewLoaded()
    {
        super.viewLoaded();
        // The listener is added even when the "acquire" node was hidden for an already-collected
        // day.
        getView().findActor("acquire").addListener(new DailyAcquireClickListener(this));
    }
    
    
    @Override
    public String getViewName()
    {
        return Localizer.translate("ui", "currency.monthly.product.name");
    }
}
