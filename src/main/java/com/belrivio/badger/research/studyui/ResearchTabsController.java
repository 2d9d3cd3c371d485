/*
 * Builds the study screen as three fixed tabs, each a research list for one category. The
 * one-argument init and the public setup both throw, so tabs come only from layoutTabs.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;

public class ResearchTabsController extends TabController {

    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    // Tabs are fixed; they are built by layoutTabs().
    @Override
    public void setup(TabType type, Tab... tabs){
        throw new PlainException();
    }

    public void layoutTabs() {
        // Tab order fixes the category: resource is 0, battle is 1 and the rest is 2, each passed
        // to createTab.
        super.setup(TabType.DEFAULT,
                Tab.create(Localizer.translate("ui", "tab.resource"), createTab(0)),
                Tab.create(Localizer.translate("ui", "tab.battle"), createTab(1)),
                Tab.create(Localizer.translate("ui", "tab.etc"), createTab(2)));
    }

    private ViewController createTab(int tabId) {
        ResearchListController page = new ResearchListController();
        // Each tab gets its own list controller, all sharing one view key.
        page.init(new ViewKey("research/researchListViewController"), tabId);
        return page;
    }
    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // Scrolling is turned off after the base view has loaded.
        disableScrolling();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "tab.study");
    }
}
