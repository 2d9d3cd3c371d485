/*
 * Drives the hero summon screen for either the normal or the premium pool, as selected by the flag
 * given to setup. setup must be used instead of init, which throws; setup caches the session's
 * player, and that player's inventory decides what the screen shows. When the view model loads,
 * prices and remaining draw counts are filled in. When the view loads, click listeners are
 * attached, plus a countdown that rebuilds the screen once a free draw returns. Listeners and
 * runnables call initView and requestBulkGacha to start a single or a bulk summon, and the result
 * callbacks hide this view.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.PlainViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.hero.detail.HeroAcquiredScreen;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;

public class GachaController extends PlainViewController implements GuideTargetFinder {

    /**
     * Player of the current session, cached by setup. The listeners and GachaCountdownAction read
     * its inventory directly.
     */
    PlayerState player;
    /**
     * True for the premium pool, which is priced in cash. False for the normal pool, whose bulk
     * remaining count is based on crystals.
     */
    boolean isPremium;

    public GachaController() {}

    @Override
    public void init(ViewKey key) {
        // Always fails, so the controller can only be initialised through setup, which also
        // supplies the pool flag.
        throw new PlainException();
    }

    public void setup(ViewKey key, boolean isPremium_) {
        super.init(key);
        this.player = GameContext.getSession().getPlayer();
        this.isPremium = isPremium_;
    }

    @Override
    public void create() {
        super.create();
        // Only the premium pool can raise this alert. It fires when all three checks fail at once:
        // for example, no free draw, 0 tickets and cash below the single-draw price.
        if(isPremium) {
            final Item item = GachaPrice.getGachaItemType(isPremium);
            // warn when there is neither a free draw, a ticket nor enough currency
            if(!this.player.getInventory().isFreeGachaAvailable(isPremium) & this.player.getInventory().getItemCount(item.getId()) <= 0 & this.player.getInventory().getCash() < GachaPrice.getGachaCount(isPremium)) {
                Services.messageSink.sendAlert(AlertType.CANNOT_GACHA);
            }
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec model_) {
        super.onModelLoaded(model_);

        final GroupNode bulkGacha, singleGacha;
        bulkGacha = model_.findGroupNode("bulkGacha");
        singleGacha = model_.findGroupNode("singleGacha");

        final Item ticketItem = GachaPrice.getGachaItemType(isPremium);
        final boolean useItem;
        // A ticket is used only when no free draw is pending and at least one ticket is held. A
        // free draw takes precedence, so with a free draw and 3 tickets the currency icon stays
        // visible.
        if(!this.player.getInventory().isFreeGachaAvailable(isPremium) && this.player.getInventory().getItemCount(ticketItem.getId()) > 0)
            useItem = true;
        else
            useItem = false;
        model_.findNode("itemIcon").visible = useItem;
        model_.findNode("currencyIcon").visible = !useItem;

        // Balance used for the bulk remaining count: cash for premium, crystals otherwise.
        final int premium = isPremium ? this.player.getInventory().getCash() : this.player.getInventory().getCrystal();
        if(this.player.getInventory().isFreeGachaAvailable(isPremium)) {
            singleGacha.findTextNode("remainCount").text = Localizer.translate("ui", "gacha.free.available");
            singleGacha.findTextNode("price").text = "0";
        } else {
            // Without a free draw, the single button shows how many draws the player can afford.
            // Its price reads 1 when a ticket is used, or the currency price otherwise.
            singleGacha.findTextNode("remainCount").text = Localizer.translate("ui", "gacha.remain.count", GachaPrice.getAffordableGachaCount(isPremium, false, this.player));
            singleGacha.findTextNode("price").text = useItem ? "1" : String.valueOf(GachaPrice.getGachaCount(isPremium));
        }

        bulkGacha.findTextNode("price").text = String.valueOf(GachaPrice.getGachaBulkCount(isPremium));
        // Integer division floors the count. For example, a balance of 250 and a bulk price of 100
        // give a label of 2.
        bulkGacha.findTextNode("remainCount").text = Localizer.translate("ui", "gacha.remain.count", premium / GachaPrice.getGachaBulkCount(isPremium));
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        this.getView().findActor("close").addListener(new GachaControllerCloseListener(this));
        this.getView().findActor("singleGacha").addListener(new SingleGachaListener(this));
        // When the first-time preference is on, the singleGachaEye actor also starts a single
        // draw.
        if(this.player.getPreferences().isFirstTimeEnabled())
            this.getView().findActor("singleGachaEye").addListener(new SingleGachaListener(this));
        this.getView().findActor("bulkGacha").addListener(new BulkGachaListener(this));

        // With no free draw pending, an action with an interval of 1 polls for one and rebuilds
        // the screen when it appears.
        if(!this.player.getInventory().isFreeGachaAvailable(isPremium))
            this.getView().addAction(new GachaCountdownAction(this, 1f, false));

        // Fires a guide event carrying the pool flag so the guide system can react to this screen.
        GuideManager.getInstance().onTrigger(new GuideEvent(this).put("isPremium", isPremium));
    }

    @Override
    public GuideHighlight findTarget(Object target) {
        GuideHighlight h = null;
        // Any String target resolves to a highlight on the singleGacha button. Every other target
        // yields null.
        if(target instanceof String) {
            Actor actor = this.getView().findActor("singleGacha");
            h = GuideHighlighter.createHighlight(this.getView(), actor);
        }
        return h;
    }

    @Override
    public void resume() {
        super.resume();
        this.getView().setVisible(true);
        // The result callbacks hide this view before pushing their screen. So resume shows it
        // again and rebuilds it, which makes balances and counts reflect the draw.
        this.rebuild();
    }

    /**
     * With the first-time preference on, no summon request is made: a fixed hero is added to the
     * army locally and shown on the acquired-hero screen. Otherwise the session summons one hero,
     * and SingleGachaCallback shows it.
     */
    final void initView() {
        if(GameContext.getSession().getPlayer().getPreferences().isFirstTimeEnabled()) {
            getView().setVisible(false);
            final Hero hero = new Hero(1, 53025);
            this.player.getArmy().addHero(hero);
            HeroAcquiredScreen view = new HeroAcquiredScreen();
            view.setup(new ViewKey("hero/acquiredHeroViewController"), hero);
            this.stage.show(view);
        } else {
            GameContext.getSession().getHero().summonHero(isPremium, new SingleGachaCallback(this, this));
        }
    }

    final void requestBulkGacha() {
        // BulkGachaCallback receives the resulting heroes and takes over the display.
        GameContext.getSession().getHero().summonHeroBulk(isPremium, new BulkGachaCallback(this, this));
    }
}
