/*
 * Feeds a virtual list of brewable tavern items, using one cell layout for brews the tavern level
 * unlocks and another for locked ones. The constructor captures the items and event handler and
 * maps each item id to the tavern level that unlocks it, which locked cells display. bindCell
 * fills unlocked cells with the icon, a VIP-adjusted brew time, and either the owned count or a
 * start button whose listener reports back to the handler.
 */
package com.belrivio.badger.tavern.brew;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BrewData;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BrewListAdapter extends ListAdapter<Item> {
    private ArrayList<Item> items;
    private HashMap<Integer, Integer> requiredLevels;
    PooledEventHandler listener;
    /**
     * The player is taken from the session once, when the adapter is created.
     */
    private PlayerState player = GameContext.getSession().getPlayer();

    public static String startKey(Item item) {
        // Locale.ROOT keeps the digits ASCII whatever the default locale, so item 7 gives start#7.
        return String.format(Locale.ROOT, "start#%d", item.getId());
    }

    public BrewListAdapter(ArrayList<Item> items, PooledEventHandler listener) {
        this.items = items;
        this.listener = listener;
        this.requiredLevels = new HashMap<>();
        buildLevelRequirements();
    }

    // Tavern buildings are matched in order against the brew list to record the level unlocking each brew
    private void buildLevelRequirements() {
        Building[] buildings = Building.getBuildings();
        int i = 0;
        for(Building building : buildings) {
            // A tavern whose effect value does not match the next expected item is skipped without
            // advancing. With items [5, 8] and taverns at levels 1, 2 and 3 holding 5, 5 and 8,
            // the map becomes {5: 1, 8: 3}.
            if(building.getType() == CityBuildingType.TAVERN && building.getEffectValue1() == items.get(i).getId()) {
                requiredLevels.put(building.getEffectValue1(), building.getLevel());
                i++;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ViewSpec createCell(int type, Item data) {
        ViewSpec itemView;
        switch (type) {
            case 0:
                itemView = UiLoader.loadUiView("brew/brewDetailListItemOn");
                break;
            case 1:
                itemView = UiLoader.loadUiView("brew/brewDetailListItemOff");
                break;
            default:
                throw new PlainException();
        }
        return itemView;
    }

    // 0: unlocked at the current tavern level, 1: still locked
    @Override
    public int getItemType(int index, Item item) {
        // The item id is compared with the city's tavern level, so at level 3 id 2 gives 0 and id
        // 5 gives 1.
        return item.getId() <= player.getCity().getBuildingLevel(CityBuildingType.TAVERN) ? 0 : 1;
    }

    @Override
    public int getTypeCount() {
        return 2;
    }

    @Override
    public Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public float getDefaultHeight() {
        return 1f;
    }

    @Override
    public void bindCell(ViewSpec itemView, int itemId, Item item) {
        itemView.findTextNode("name").setText(item.getName());
        itemView.findTextNode("desc").setText(item.getInfoUrl());
        // The itemId argument is used as the list index, both here and for the start listener.
        if(getItemType(itemId, item) == 0) {
            int stock = player.getInventory().getItemCount(item.getId());
            ImageNode imageView =  itemView.findImageNode("icon");
            imageView.file = item.getIconPath();
            // Brew time is scaled by 100 minus the VIP brew-speed value over 100 through scaleCeil
            // and shown as hh:mm:ss, so a value of 10 gives 90/100.
            itemView.findTextNode("time").setText(TimeFormatter.format(
                BadgerUtils.scaleCeil(BrewData.getBrewTime(item.getId()), 100 - VipAdvantage.getValue(player.getGame().getVipLevel(), AdvantageType.INCREASE_BREW_SPEED), 100), "hh:mm:ss"));
            // An item with no stock gets the start button, named with startKey; owned brews drop
            // it and show the count instead.
            if(stock == 0) {
                itemView.removeNode("ownedCount");
                itemView.findActorNode("start").eventListener = new StartClickListener(this, item, itemId);
                itemView.findActorNode("start").name = startKey(item);
            } else {
                itemView.removeNode("start");
                itemView.findTextNode("ownedCount").setText(Localizer.translate("ui", "brew.beer.owned", stock));
            }
        } else {
            itemView.findTextNode("limitLv").setText(Localizer.translate("ui", "brew.beer.limit", requiredLevels.get(item.getId())));
        }
    }
}
