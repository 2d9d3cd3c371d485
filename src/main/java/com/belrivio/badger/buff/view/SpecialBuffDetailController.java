/*
 * Lists buff items for one ItemEffect category, shows a localised description, and keeps a
 * progress gauge for the city's current buff of that category. onModelLoaded and onEvent replace
 * the parent versions rather than calling them, so neither reads the city field or resource
 * building that setBuff sets. The buff list configures this controller through setup. viewLoaded
 * stores the active buff and the gauge that GaugeUpdateAction reads.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.ItemUseHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.b.e.w.itemlist.BuffItemListAdapter;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ActiveItem;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

public class SpecialBuffDetailController extends ResourceBuffDetailController {
    ProgressBar gauge;
    ActiveItem activeItem;

    protected void onModelLoaded(ViewSpec model) {
        DelegateNode listNode = getViewModel().findNodeOfType("itemList", DelegateNode.class);
        adapter = new BuffItemListAdapter(buildItems(), true, ItemCategory.RESOURCE_BUFF, this,
                player.getCity().getBuff(category));
        listController = new VirtualList(listNode, adapter);
        listNode.setView(listController);
        // The description key is formed from the category's toString value under buffList.special.
        getViewModel().findTextNode("desc").setText(Localizer.translate("ui",
                String.format("buffList.special.%s", category.toString())));
    }

    public void viewLoaded() {
        super.viewLoaded();
        // The active buff is read once here, and the gauge action keeps using this reference.
        activeItem = player.getCity().getBuff(category);
        gauge = (ProgressBar) getView().findActor("gauge");
        gauge.addAction(new GaugeUpdateAction(this));
    }

    public void onEvent(final PooledUiEvent event) {
        final Item item = (Item) event.getData();
        switch (event.getType()) {
            case REUSE_ITEM_CLICKED:
                Dialog dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui", "dialog.ok"))
                        .setMessage(Localizer.translate("ui", "item.popup.reuse"))
                        .setView(Dialog.DISMISS_VIEW)
                        .setConfirmAction(new SpecialBuffReuseAction(this, event, item))
                        .build();
                stage.show(dialog);
                break;
            case USE_ITEM_CLICKED:
                // Unlike the parent, using an item goes through ItemUseHandler rather than a batch
                // use on a city field.
                ItemUseHandler.handleItemUse(this, item);
                break;
            case BUY_ITEM_CLICKED:
                GameContext.getSession().getPlayerActions().buyItem((Item) event.getData());
                SoundManager.playSound(SoundType.BUY_ITEM);
                break;
            case INSUFFICIENT_CASH:
                throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
            default:

        }
        // rebuild runs before the item list is reloaded, after every case except the cash error,
        // which throws.
        rebuild();
        adapter.setItems(buildItems());
        listController.reset();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "buffList.special.title");
    }
}
