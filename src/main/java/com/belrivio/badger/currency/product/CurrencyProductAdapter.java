/*
 * Feeds a scrolling list of currency products, picking one of three cell layouts by each product's
 * bonus type. The list calls getItemType and createCell to build a cell, bindCell to fill its
 * texts and images, and onCellAttached to wire the buy, show-all and countdown behaviour. SUPER
 * products get the common details plus name and image, GOOD get only the common details, and every
 * other type gets the reduced vanilla layout. The listeners and the countdown action it creates
 * hold the adapter, so they share its eventBus.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CurrencyProductAdapter extends ListAdapter<Hero>
{
    private ArrayList<Hero> products;
    /**
     * Package-private so the click listeners can dispatch through it.
     */
    PooledEventHandler eventBus;
    
    
    public CurrencyProductAdapter(ArrayList<Hero> products, PooledEventHandler eventBus)
    {
        this.products = products;
        this.eventBus = eventBus;
    }
    
    
    @Override
    public int getCount()
    {
        return products.size();
    }
    
    
    @Override
    public Hero getItem(int index)
    {
        return products.get(index);
    }
    
    
    @Override
    public int getTypeCount()
    {
        // Matches the three layouts createCell can return: super, good and vanilla.
        return 3;
    }
    
    
    @Override
    public int getItemType(int index, Hero product)
    {
        // The cell type is the bonus type's index, which createCell compares against SUPER and
        // GOOD; any other index falls through to the vanilla layout.
        return products.get(index).getBonusType().getIndex();
    }
    
    
    @Override
    public ViewSpec createCell(int type, Hero product)
    {
        if (type == BonusType.SUPER.getIndex())
            return UiLoader.loadUiViewFor(new ViewKey("currency/superCurrencyProductListItem"));
        else if (type == BonusType.GOOD.getIndex())
            return UiLoader.loadUiViewFor(new ViewKey("currency/goodCurrencyProductListItem"));
        else
            return UiLoader.loadUiViewFor(new ViewKey("currency/vanillaCurrencyProductListItem"));
    }
    
    
    @Override
    public void bindCell(ViewSpec view, int index, Hero product)
    {
        // Must choose the same branch as createCell, because each fill method looks up nodes that
        // exist only in its matching layout.
        if (product.getBonusType() == BonusType.SUPER)
            fillSuperCell(view, product);
        else if (product.getBonusType() == BonusType.GOOD)
            fillCommonDetails(view, product);
        else
            fillVanillaCell(view, product);
    }
    
    
    private void fillSuperCell(ViewSpec view, Hero product)
    {
        fillCommonDetails(view, product);
        view.findTextNode("productName").text = product.getName();
        ImageNode img = view.findImageNode("productImage");
        img.file = product.getImagePath();
    }
    
    
    private void fillCommonDetails(ViewSpec view, Hero product)
    {
        // MessageFormat "{0}" formats a number with the default locale, so a grade of 1200 shows
        // as "1,200" in an English locale.
        view.findLabelNode("baseCash").text = MessageFormat.format("{0}", product.getGrade());
        view.findTextNode("bonusCash").text = Localizer.translate("ui", "currency.bonusCash.text", TimeFormatter.PriceFormatter.format(product.getBaseCost()));
        view.findTextNode("vipPoint").text = MessageFormat.format("{0}", product.getVipLevel());
        // The crystal figure is a sum: power 100 plus base cost rate 20 shows as "120".
        view.findTextNode("crystal").text = MessageFormat.format("{0}", product.getPower() + product.getBaseCostRate());
        view.findActorNode("buy").text = Services.session.getKindName(product);
        // Locale.ROOT keeps the digits fixed whatever the device locale, so a drop rate of 15
        // shows as "15%"; %d needs an integral value.
        view.findLabelNode("discountRate").text = String.format(Locale.ROOT, "%d%%", product.getDropRate());
        view.findTextNode("bonusItemValue").text = Localizer.translate("ui", "currency.bonus.item.value", product.getItemValue());
        // Enhanced products hide the countdown; onCellAttached reads this visibility to decide
        // whether to start RemainTimeAction.
        view.findNode("remainTimeGroup").visible = !product.isEnhanced();
        // Clamped at zero so an expired offer shows a zero countdown instead of a negative time:
        // end 1000, now 1300 gives 0, not -300.
        int remain = Math.max(0, product.getEndTime() - GameClock.now());
        view.findTextNode("remainTime").text = TimeFormatter.format(remain, "hh:mm:ss");
        
        fillBonusItems(view, product);
    }
    
    
    private void fillVanillaCell(ViewSpec view, Hero model)
    {
        // Vanilla cells show one cash total, grade plus base cost, where the other layouts show
        // base and bonus separately.
        view.findLabelNode("cash").text = TimeFormatter.PriceFormatter.format(model.getGrade() + model.getBaseCost());
        view.findTextNode("vipPoint").text = MessageFormat.format("{0}", model.getVipLevel());
        view.findTextNode("crystal").text = MessageFormat.format("{0}", model.getPower() + model.getBaseCostRate());
        view.findActorNode("buy").text = Services.session.getKindName(model);
    }
    
    // Shows up to three bonus items and removes the unused slots.
    private void fillBonusItems(ViewSpec view, Hero product)
    {
        // Works on a copy of the sorted ids; slots are named bonusItemLayout#0 to #2, so with two
        // ids slots #0 and #1 are filled and #2 is removed.
        ArrayList<Integer> itemIds = new ArrayList<>(product.getSortedItemIds());
        for (int i = 0; i < 3; i++)
        {
            if (i < itemIds.size())
            {
                int itemId = itemIds.get(i);
                // The count comes from the product's item map keyed by the same id.
                int count = product.getItems().get(itemId);
                Item item = Item.getItem(itemId);
                GroupNode itemLayout = view.findGroupNode(String.format(Locale.ROOT, "bonusItemLayout#%d", i));
                itemLayout.findImageNode("itemIcon").file = item.getIconPath();
                itemLayout.findTextNode("itemName").text = item.getName();
                itemLayout.findTextNode("itemCount").text = String.valueOf(count);
            }
            else
            {
                view.removeNode(String.format(Locale.ROOT, "bonusItemLayout#%d", i));
            }
        }
    }
    
    
    @Override
    public void onCellAttached(View view, int index, Hero product)
    {
        // The parent hook runs before the listeners and action are added.
        super.onCellAttached(view, index, product);
        view.findActor("buy").addListener(new BuyClickListener(this, product));
        // Only GOOD and SUPER layouts have the show-all button and countdown nodes, so vanilla
        // cells skip this.
        if (product.getBonusType() == BonusType.GOOD || product.getBonusType() == BonusType.SUPER)
        {
            view.findActor("showAllBonusItems").addListener(new ShowAllItemsClickListener(this, product));
            // Relies on bindCell having already set remainTimeGroup's visibility, so enhanced
            // products get no ticking action.
            if (view.findActor("remainTimeGroup").isVisible())
                view.findActor("remainTime").addAction(new RemainTimeAction(this, product));
        }
    }
    
    
    @Override
    public UiNode getSeparator()
    {
        // The separator is a fixed 670 by 64 frame image shifted 2 units right.
        ImageNode image = WidgetFactory.createImage("images_ext/frame/frame_hc005.png", 670, 64);
        image.x = 2;
        return image;
    }
}
