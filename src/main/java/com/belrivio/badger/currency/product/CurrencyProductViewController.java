/*
 * Popup for one purchasable currency product. open picks the layout by bonus type and is the way
 * in, since the public init throws. onModelLoaded fills the nodes from the product, and viewLoaded
 * attaches the countdown and the buy listener. Purchase events are received between create and
 * destroy. The purchasing flag, shared with PurchaseClickListener, blocks a second request until a
 * purchased or canceled event arrives.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.currency.timer.CurrencyTimerAction;

import java.text.MessageFormat;
import java.util.Locale;

public class CurrencyProductViewController extends ViewController implements EventHandler {
    Hero product;
    boolean purchasing;

    public static CurrencyProductViewController open(Hero product) {
        CurrencyProductViewController controller = new CurrencyProductViewController();
        // SUPER products get their own layout; every other bonus type, GOOD included, uses the
        // good layout.
        if (product.getBonusType() == BonusType.SUPER) {
            controller.init(new ViewKey("currency/superCurrencyProductViewController"), product);
        } else {
            controller.init(new ViewKey("currency/goodCurrencyProductViewController"), product);
        }
        return controller;
    }

    @Override
    public void init(ViewKey g) {
        // Rejects the inherited one-argument init so a controller is never set up without a
        // product.
        throw new PlainException();
    }

    private void init(ViewKey g, Hero product) {
        super.init(g);
        this.product = product;
    }

    @Override
    public void create() {
        super.create();
        // Both outcomes are subscribed so the purchasing flag clears whether the purchase
        // completes or is canceled.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.CurrencyPurchased, GameEvent.CurrencyCanceled);
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        if (product.getBonusType() == BonusType.SUPER) {
            model.findTextNode("productName").text = product.getName();
            model.findImageNode("productImage").file = product.getImagePath();
        }

        // Discount, item value and remaining time are filled only for SUPER and GOOD; other bonus
        // types leave those nodes as the layout defines them.
        if (product.getBonusType() == BonusType.SUPER || product.getBonusType() == BonusType.GOOD) {
            //할인률
            model.findLabelNode("discountRate").text = String.format(Locale.ROOT, "%d%%", product.getDropRate());
            //총 아템 감성가
            model.findTextNode("bonusItemValue").text = Localizer.translate("ui", "currency.bonus.item.value", product.getItemValue());
            //남은 시간
            model.findNode("remainTimeGroup").visible = !product.isEnhanced();
            // The initial text is set here, and viewLoaded adds a ticking timer only if the time
            // group stayed visible.
            if(!product.isEnhanced()){
                // Clamped at zero, so an offer that has already ended shows 00:00:00 rather than a
                // negative time.
                int timeToEvent = Math.max(0, product.getEndTime() - GameClock.now());
                model.findTextNode("remainTime").text = TimeFormatter.format(timeToEvent, "hh:mm:ss");
            }
        }

        model.findLabelNode("baseCash").text = MessageFormat.format("{0}", product.getGrade());
        //보너스 캐시
        model.findTextNode("bonusCash").text =
                Localizer.translate("ui", "currency.bonusCash.text", TimeFormatter.PriceFormatter.format(product.getBaseCost()));
        //포인트 캐시 Vip포인트를 말합니다.
        model.findTextNode("vipPoint").text = MessageFormat.format("{0}", product.getVipLevel());
        //크래스탈
        model.findTextNode("crystal").text = MessageFormat.format("{0}", product.getPower() + product.getBaseCostRate());
        //구매버튼 텍스트 설정
        model.findActorNode("buy").text = Services.session.getKindName(product);
        //아템 목록 리스트뷰 실현
        ((DelegateNode) model.findNodeOfType("itemListView", DelegateNode.class)).delegate = new CurrencyProductListAdapter(product);

    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // The built actor's visibility mirrors the enhanced check in onModelLoaded, so only offers
        // with a shown countdown get the per-second timer.
        if (getView().findActor("remainTimeGroup").isVisible()) {
            getView().findActor("remainTime").addAction(new CurrencyTimerAction(product));
        }
        getView().findActor("buy").addListener(new PurchaseClickListener(this));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with the subscribe in create, so a closed popup stops receiving purchase events.
        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public String getViewName() {
        return product.getName();
    }

    @Override
    public void onEvent(GameEvent event, Object data) {
        if (event == GameEvent.CurrencyPurchased) {
            purchasing = false;
            // On success the flag resets and the popup closes itself; on cancel it stays open and
            // the buy button works again.
            handleBack();
        }else if(event == GameEvent.CurrencyCanceled) {
            purchasing = false;
        }
    }
}
