/*
 * Alliance shop page with three tabs: purchase, procurement and purchase log. The inherited init
 * and both setup entry points throw PlainException, so the page can only be filled through
 * layoutTabs. layoutTabs creates each child controller, inits it with its own view key and passes
 * all three to the parent's setup.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;

public class AllianceShopPageController extends TabController {

    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    @Override
    public void setup(TabType type, Tab... tabs) {
        throw new PlainException();
    }

    @Override
    public void setupWithInitialTab(TabType type, int initialIndex, Tab... tabs) {
        throw new PlainException();
    }

    /**
     * Each child is inited before it goes into a Tab, so the tabs receive controllers that already
     * have their view keys.
     */
    public void layoutTabs() {
        AllianceShopPurchaseController purchaseController = new AllianceShopPurchaseController();
        purchaseController.init(new ViewKey("alliance/allianceShopPurchaseViewController"));

        ItemShopController procureController = new ItemShopController();
        procureController.init(new ViewKey("alliance/allianceShopProcureViewController"));

        ShopLogController logController = new ShopLogController();
        logController.init(new ViewKey("alliance/allianceShopLogViewController"));

        // super.setup is required because this class's own setup override always throws.
        super.setup(TabType.DEFAULT, Tab.create(Localizer.translate("ui", "tab.shop"), purchaseController),
                Tab.create(Localizer.translate("ui", "tab.procure"), procureController),
                Tab.create(Localizer.translate("ui", "tab.purchaseLog"), logController));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.page.shop");
    }
}
