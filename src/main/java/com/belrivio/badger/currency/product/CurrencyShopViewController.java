/*
 * Currency shop screen. start and resume call initView, which requests products one request at a
 * time through ProductsLoadCallback. That callback fills products and monthlyProduct, then calls
 * rebuild. Each model load fills the VIP panel, the monthly block (or removes it) and the product
 * list. List buy clicks and purchase events share the purchasing flag, so only one purchase
 * request is pending at a time. A completed purchase reloads the products.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.UiEventType;

import java.text.MessageFormat;
import java.util.ArrayList;

public class CurrencyShopViewController extends ViewController implements PooledEventHandler, EventHandler {

    /**
     * These fields are package visible because ProductsLoadCallback and SubscriptionClickListener
     * read and write them.
     */
    PlayerState user;
    Hero monthlyProduct;
    ArrayList<Hero> products;

    /**
     * True while a product request is pending; set in initView and cleared by
     * ProductsLoadCallback.onComplete after the rebuild.
     */
    boolean subscribing;
    private boolean purchasing;

    @Override
    public void init(ViewKey key) {
        super.init(key);

        this.user = GameContext.getSession().getPlayer();
        this.products = new ArrayList<Hero>();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        // Reset on every model load, so a rebuilt screen starts with buying allowed.
        purchasing = false;
        fillVipInfo(model);
        fillMonthlyProduct(model);
        fillProductList(model);
    }

    private void fillVipInfo(ViewSpec model) {
        //VIP구매 정보를 채운다.
        int vipLevel = user.getGame().getVipLevel();
        int vipPoint = user.getGame().getVipPoint();
        GroupNode vipInformation = model.findGroupNode("vipInformation");
        vipInformation.findTextNode("vipPoint").text =
                MessageFormat.format("{0}/{1}", vipPoint, VipLevel.getPoint(vipLevel).sumPoints);
        UiNode progressNode = vipInformation.findNode("vipPointProgress");
        float progressbg_width = progressNode.width;
        // The fraction of the level reached scales the width the layout gave the bar: 120 of 500
        // points on a 200-wide bar gives 0.24 * 200 = 48.
        float progress_width = (float) vipPoint / VipLevel.getPoint(vipLevel).sumPoints;
        progressNode.width = progress_width * progressbg_width;

        GroupNode vipLabelGroup = vipInformation.findGroupNode("vipLabel");
        vipLabelGroup.findTextNode("vipLevel").text = VipLevel.getLabel(vipLevel);
        vipLabelGroup.findImageNode("vipMark").file = VipLevel.getFrameBorderImage(vipLevel);
    }

    private void fillMonthlyProduct(ViewSpec model) {
        // Until the callback has found a monthly product, as on the first load before any
        // response, the block is removed and its height is given to the product list.
        if (monthlyProduct == null) {
            model.findNode("currencyProductListView").height += model.findNode("monthlyProduct").height;
            model.removeNode("monthlyProduct");
        } else {
            //월정액 구매 아이템
            boolean subscribed = user.getAcquisitions().getSubscription().isActiveAt(user.getServerTime());
            GroupNode monthlyProduct = model.findGroupNode("monthlyProduct");
            UiNode subscribedNode = monthlyProduct.findNode("subscribed");
            subscribedNode.visible = subscribed;
            UiNode notSubscribedNode = monthlyProduct.findNode("notSubscribed");
            notSubscribedNode.visible = !subscribed;

            if (subscribed) {
                monthlyProduct.findTextNode("monthlyTitle").y = 3; /*Text의 바닥높이가 3이 되도록 하기 위해서*/
                GroupNode monthlyProductSubscribed = monthlyProduct.findGroupNode("subscribed");
                monthlyProductSubscribed.findTextNode("baseCash").text = MessageFormat.format("{0}", this.monthlyProduct.getGrade());
                monthlyProductSubscribed.findTextNode("dailyCash").text = MessageFormat.format("{0}", this.monthlyProduct.getGroupId());
            } else {
                monthlyProduct.findTextNode("monthlyPrice").text = Services.session.getKindName(this.monthlyProduct);
            }
        }
    }

    private void fillProductList(ViewSpec model) {
        ((DelegateNode) model.findNodeOfType("currencyProductListView", DelegateNode.class)).delegate = new CurrencyProductAdapter(products, this);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // The node is absent when there was no monthly product, so the listener is attached only
        // when the node exists.
        if(getView().findActor("monthlyProduct") != null){
            getView().findActor("monthlyProduct").addListener(new SubscriptionClickListener(this));
        }
    }

    @Override
    public void create() {
        super.create();

        GameContext.getEventDispatcher().subscribe(this, GameEvent.CurrencyPurchased, GameEvent.CurrencyCanceled);
    }

    @Override
    public void start() {
        super.start();
        initView();
    }

    @Override
    public void resume() {
        super.resume();
        // Sets the route value before reloading on return to this screen; the show-all path sets 4
        // instead.
        ReportKey.purchaseRoute = 3;
        initView();
    }

    @Override
    public void destroy() {
        super.destroy();

        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public void rebuild() {
        VirtualList list = getView().findActor("currencyProductListView");
        ScrollPaneState scrollState = new ScrollPaneState();
        // The scroll position is saved before the rebuild and restored onto the list found
        // afterwards, so reloading products keeps the user's place.
        scrollState.saveScroll(list.getScrollPane());
        super.rebuild();
        VirtualList sameList = getView().findActor("currencyProductListView");
        scrollState.restoreScroll(sameList.getScrollPane());
    }

    private void initView() {
        // A start, resume or purchase event that arrives while a request is pending is dropped,
        // not queued.
        if (!subscribing) {
            subscribing = true;
            GameContext.getSession().getTransactions().getProducts(new ProductsLoadCallback(this, this));
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        Hero product = (Hero) event.getData();

        if (event.getType() == UiEventType.CURRENCY_PRODUCT_BUY_CLICKED) {
            // Further buy clicks are ignored until a purchased or canceled event clears the flag.
            if(!purchasing){
                purchasing = true;
                GameContext.getSession().getTransactions().purchaseProduct(product);
                SoundManager.playSound(SoundType.PURCHASE_CURRENCY_PRODUCT);
            }
        } else if(event.getType() == UiEventType.CURRENCY_PRODUCT_SHOW_ALL_ITEMS_CLICKED){
            ReportKey.purchaseRoute = 4;

            CurrencyProductViewController controller = CurrencyProductViewController.open(product);
            stage.show(PopupController.createNormal(controller));
        }
    }

    @Override
    public void onEvent(GameEvent event, Object data) {
        if (event == GameEvent.CurrencyPurchased) {
            purchasing = false;
            // A completed purchase reloads the products, and the rebuild that follows refreshes
            // the VIP and subscription panels.
            initView();
        }else if(event == GameEvent.CurrencyCanceled) {
            purchasing = false;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "resource.cash");
    }
}
