/*
 * Drives the prayer screen. It resolves the player's wish ids into wish objects, fills an energy
 * gauge, and builds a virtual list of wishes through WishListAdapter. It also wires a recharge
 * button that opens an item picker for wish energy. Once the view is loaded, a PrayTimerAction
 * keeps the reset countdown current, and resume rebuilds the screen. For the guide system, it
 * resolves a wish id to that wish's start button so the button can be highlighted.
 */
package com.belrivio.badger.pray;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.s.Wish;
import com.belrivio.badger.hud.menu.ItemSelectPopup;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;
import java.util.Locale;

public class PrayView extends ViewController implements GuideTargetFinder {

    private VirtualList wishList;
    PlayerState playerData;
    TextLabel timeLabel;
    ArrayList<Wish> wishes;

    /**
     * Holds the next reset time as last seen; seeded in init so the timer rebuilds only when the
     * value later changes.
     */
    int lastEnergy;

    /**
     * Locale.ROOT keeps the digits ASCII whatever the default locale. Wish 7 gives startWish#7,
     * the same name fillItem gives a startable wish's button.
     */
    public static String getWishNodeName(int wishId) {
        return String.format(Locale.ROOT, "startWish#%d", wishId);
    }

    @Override
    public void init(ViewKey key) {
        super.init(key);
        playerData = GameContext.getSession().getPlayer();
        wishes = new ArrayList<Wish>();
        lastEnergy = playerData.getPrayer().getNextResetTime();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        loadWishes();

        ProgressNode gauge = getViewModel().findProgressNode("gauge");
        // The gauge uses a fixed capacity of 100: energy 40 gives progress 0.4, and 40 and 100 are
        // passed to the gauge text.
        gauge.progress = playerData.getPrayer().getEnergy() / 100f;
        gauge.text.text = Localizer.translate("ui", "temple.pray.energy.gauge",
                playerData.getPrayer().getEnergy(), 100);

        DelegateNode listNode = (DelegateNode)getViewModel()
                .findNodeOfType("wishListView", DelegateNode.class);
        WishListAdapter adapter = new WishListAdapter(this);
        wishList = new VirtualList(listNode, adapter);
        listNode.setView(wishList);

        getViewModel().findEntityNode("rechargeEnergy").eventListener =
                new PrayRechargeClickListener(this);

    }

    /**
     * Opens a normal popup listing items with the ADD_WISH_ENERGY effect. Both the recharge button
     * and a start click that cannot proceed use it.
     */
    final void initView() {
        ItemSelectPopup dialog = new ItemSelectPopup();
        dialog.setup(new ViewKey("item/commonItemListViewController"), ItemEffect.ADD_WISH_ENERGY);
        stage.show(PopupController.createNormal(dialog));
    }

    @Override
    public void resume() {
        super.resume();
        rebuild();
    }

    private void loadWishes() {
        // Cleared first so that a reload does not duplicate entries; ids are resolved with
        // Wish.byId in the order the prayer lists them.
        wishes.clear();
        for (int wishId : playerData.getPrayer().getWishIds()) {
            wishes.add(Wish.byId(wishId));
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // timeLabel stays null until here, and the timer that writes to it is attached only after
        // it is found.
        timeLabel = getView().findWidget("time");
        timeLabel.addAction(new PrayTimerAction(this));
        GuideManager.getInstance().onTrigger(new GuideEvent(this));
    }


    @Override
    public GuideHighlight findTarget(Object identifier) {
        // Only Integer identifiers are treated as wish ids; anything else yields no highlight.
        // wishList, created in onModelLoaded, is the list the highlight is made in.
        if (identifier instanceof Integer) {
            Actor target = getView().findActor(getWishNodeName((int) identifier));
            return GuideHighlighter.createHighlight(wishList, target);
        } else {
            return null;
        }
    }


}
