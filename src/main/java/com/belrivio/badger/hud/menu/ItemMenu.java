/*
 * Builds the item menu as a two-level tab controller. The top tabs are inventory and shop, and
 * each holds a sub tab controller with one list popup per item type; the shop's sub tabs start
 * with a gacha list. The generic init and setup entry points throw, so the menu is configured only
 * through layoutTabs or openSubTab, which call the parent setup directly.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.gacha.GachaMenuView;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemType;

public class ItemMenu extends TabController {

    private int subTab;


    public ItemMenu() {
    }

    @Override
    public void init( ViewKey parent ) {
        throw new PlainException();
    }

    /**
     * Blocked for callers; the methods below reach the parent implementation through super.
     */
    @Override
    public void setup( TabType type, Tab... tabs ) {
        throw new PlainException();
    }

    public void layoutTabs() {
        super.setup(TabType.DEFAULT,
                Tab.create( Localizer.translate( "ui", "hud.menu.inventory" ), setTransitionHandler(ItemCategory.INVENTORY) ),
                Tab.create( Localizer.translate( "ui", "hud.menu.shop" ), setTransitionHandler(ItemCategory.SHOP) )
        );
    }

    /**
     * Opens at top tab index, and subIndex is applied only to the shop sub tabs, while inventory
     * starts at its first sub tab. For example, openSubTab(1, 2) opens the shop on index 2, the
     * SHORTEN list, because the gacha tab takes index 0.
     */
    public void openSubTab( int index, int subIndex ) {

        this.subTab = subIndex;

        super.setupWithInitialTab(TabType.DEFAULT, index,
                Tab.create( Localizer.translate( "ui", "hud.menu.inventory" ), setTransitionHandler(ItemCategory.INVENTORY) ),
                Tab.create( Localizer.translate( "ui", "hud.menu.shop" ), createTab(ItemCategory.SHOP, subIndex) )
        );
    }

    /**
     * Creates the sub tab controller for a category with its first sub tab selected.
     */
    private TabController setTransitionHandler( ItemCategory cat ) {
        return createTab( cat, 0 );
    }

    private TabController createTab( ItemCategory category, int tabIndex ) {
        TabController controller = new TabController();

        if ( category == ItemCategory.SHOP ) {
            // The shop additionally shows the gacha list as its first sub tab
            GachaMenuView gachaView = new GachaMenuView();
            gachaView.init( new ViewKey( "gacha/gachaListViewController" ) );

            // tabIndex counts the gacha tab, so a given type sits one index later here than in the
            // inventory.
            controller.setupWithInitialTab(
                    TabType.SUB_TAB, tabIndex,
                    Tab.create( Localizer.translate( "ui", "hero.name" ), gachaView ),
                    createCategory( ItemType.RESOURCE, category ),
                    createCategory( ItemType.SHORTEN, category ),
                    createCategory( ItemType.BATTLE, category ),
                    createCategory( ItemType.EQUIPMENT, category ),
                    createCategory( ItemType.OTHERS, category )
            );
        } else {
            controller.setupWithInitialTab(
                    TabType.SUB_TAB, tabIndex,
                    createCategory( ItemType.RESOURCE, category ),
                    createCategory( ItemType.SHORTEN, category ),
                    createCategory( ItemType.BATTLE, category ),
                    createCategory( ItemType.EQUIPMENT, category ),
                    createCategory( ItemType.OTHERS, category )
            );
        }
        return controller;
    }

    /**
     * Each tab gets its own popup, loaded from the item list view and filtered by category and
     * type, and titled with the type's display name.
     */
    private Tab createCategory( ItemType type, ItemCategory cat ) {
        InventoryItemPopup panel = new InventoryItemPopup();
        panel.setup( new ViewKey( "item/itemListViewController" ), cat, type );
        return Tab.create( type.getDisplayName(), panel );
    }


    /**
     * Scrolling is turned off only after the parent finishes loading the view.
     */
    @Override
    public void viewLoaded() {
        super.viewLoaded();
        this.disableScrolling();
    }

    @Override
    public String getViewName() {
        return Localizer.translate( "ui", "hud.menu.shop" );
    }
}
