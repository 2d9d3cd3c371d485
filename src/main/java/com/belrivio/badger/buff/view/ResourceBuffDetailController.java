/*
 * Shows the items that can be used as a buff on one resource building and handles using, reusing
 * and buying them. setBuff takes the place of init, which throws, and stores the city field and
 * that field's resource building. onModelLoaded fills the inherited adapter and virtual list from
 * buildItems. Each handled event ends by reloading the adapter's items and resetting the list.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.b.e.w.itemlist.BuffItemListAdapter;
import com.belrivio.badger.hud.menu.ItemSelectPopup;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

public class ResourceBuffDetailController extends ItemSelectPopup {
    private ResourceBuilding stock;
    private CityField city;

    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    public void setBuff(ViewKey key, ItemEffect category, CityField cityField) {
        super.setup(key, category);
        city = cityField;
        // The resource building is resolved from the player's city by the field id and handed to
        // the list adapter.
        stock = GameContext.getSession().getPlayer().getCity().getResourceBuilding(city.getId());
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        DelegateNode listNode = getViewModel().findNodeOfType("itemListView",
                DelegateNode.class);
        adapter = new BuffItemListAdapter(buildItems(), true, ItemCategory.RESOURCE_BUFF, this, stock);
        listController = new VirtualList(listNode,
                adapter);
        listNode.setView(listController);
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // The event data is cast to Item before the switch, so every event this controller
        // receives must carry an Item or null.
        final Item item = (Item) event.getData();
        switch (event.getType()) {
            case REUSE_ITEM_CLICKED:
                // Confirming the dialog sends a USE_ITEM_CLICKED event back to this controller, so
                // a reuse ends up on the use path below.
                Dialog dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui", "dialog.ok"))
                        .setMessage(Localizer.translate("ui", "item.popup.reuse"))
                        .setView(Dialog.DISMISS_VIEW)
                        .setConfirmAction(new ResourceBuffReuseAction(this, event, item))
                        .build();
                stage.show(dialog);
                break;
            case USE_ITEM_CLICKED:
                // The item is applied to this controller's city field by its id.
                GameContext.getSession().getPlayerActions().useItemBatch(item, city.getId());
                break;
            case BUY_ITEM_CLICKED:
                GameContext.getSession().getPlayerActions().buyItem((Item) event.getData());
                SoundManager.playSound(SoundType.BUY_ITEM);
                break;
            case INSUFFICIENT_CASH:
                // Throwing here also skips the list refresh after the switch.
                throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
            default:

        }
        adapter.setItems(buildItems());
        listController.reset();
    }

}
