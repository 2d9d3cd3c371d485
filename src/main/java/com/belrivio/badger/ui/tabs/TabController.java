/*
 * Shows a row of tab buttons above a scrolling content area and switches between page controllers.
 * setup or setupWithInitialTab must run first. onModelLoaded then adds one button spec per tab,
 * named "tabButton#i", and shrinks the content frame under them, and viewLoaded finds the built
 * buttons, binds listeners and groups them. A button change flows through updateTabButton to
 * selectTab, which creates each page's ScreenGroup on its first selection, stops the page shown
 * before and scrolls to the new one. getLifecycleHandler exposes the selected page's group, and
 * destroy disposes the rest.
 */
package com.belrivio.badger.ui.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ScrollElement;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.group.ScreenGroup;

import java.util.Locale;

public class TabController extends ViewController {
    private ScrollPane contentsScroll;
    private Group contentsContainer;
    private ScreenGroup[] tabContents;

    private Tab[] tabs;

    private int selectedTab;
    private TabType tabType;
    private int initialTab;

    @Override
    public void init(ViewKey spec) {
        // tab controllers are configured through setup instead
        throw new PlainException();
    }

    /**
     * initialTab is left as it is, so viewLoaded does not preselect a tab unless it was set
     * earlier.
     */
    public void setup(TabType type, Tab... tabs) {
        super.init(new ViewKey("skin/tab/tabController"));
        this.tabs = tabs;
        tabType = type;
        // -1 marks that no tab is selected yet: selectTab then skips stopping a previous page, and
        // getLifecycleHandler returns null.
        selectedTab = -1;
        // One slot per tab, filled only when that tab is first selected.
        tabContents = new ScreenGroup[tabs.length];
    }

    public void setupWithInitialTab(TabType type, int initialTab, Tab... tabs) {
        super.init(new ViewKey("skin/tab/tabController"));
        this.tabs = tabs;
        tabType = type;
        selectedTab = -1;

        this.initialTab = initialTab;
        tabContents = new ScreenGroup[tabs.length];
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        layoutTabs();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        contentsScroll = (ScrollPane) getView().findActor("contentsFrame");
        contentsContainer = getView().findGroup("contentsContainer");
        bindTabButtons();
        // An initialTab of 0 skips the explicit preselection.
        if (initialTab != 0) {
            selectInitialTab();
        }
    }

    private void layoutTabs() {
        BoxLayoutNode box = (BoxLayoutNode) getViewModel().findNodeOfType("tabButtonContainer", BoxLayoutNode.class);
        // Overwritten on each pass, so only the last button's height sets the offset.
        float tabHeight = 0;
        for (int i = 0; i < tabs.length; i++) {
            ViewSpec buttonSpec = createTabButton(tabs[i]);
            buttonSpec.name = String.format(Locale.ROOT, "tabButton#%d", i);
            box.addChild(buttonSpec);
            tabHeight = buttonSpec.height;
        }
        // Sub tabs add a full-width bar, and its height joins the content offset.
        if (tabType == TabType.SUB_TAB) {
            ImageNode barImage = WidgetFactory.createImage("images_ext/etc/widthbar_tab.png", -60, 9);
            barImage.widthRelative = true;
            getViewModel().findNode("outerTabContainer").addChild(barImage);
            tabHeight += barImage.height;
        }
        ScrollElement scrollNode = (ScrollElement) getViewModel().findNodeOfType("contentsFrame", ScrollElement.class);
        // Example: with 80-high buttons and a frame 600 high, the frame moves to y 80 and keeps
        // 520 of its height.
        scrollNode.y = tabHeight;
        scrollNode.height -= tabHeight;
    }

    private ViewSpec createTabButton(Tab tab) {
        ViewSpec buttonSpec = UiLoader.loadUiViewFor(tabType.getSpec());
        if (tabType == TabType.SUB_TAB) {
            // Example: actualWidth 720 with 3 tabs gives 220 per button for SUB_TAB and 240
            // otherwise.
            buttonSpec.width = (getDefaultLayer().actualWidth - 60.0F) / tabs.length;
        } else {
            buttonSpec.width = getDefaultLayer().actualWidth / tabs.length;
        }

        // getTitle returns null for a tab that is not a title tab.
        buttonSpec.findTextNode("titleChecked").text = tab.getTitle();
        buttonSpec.findTextNode("titleUnchecked").text = tab.getTitle();

        buttonSpec.findNode("iconLayout").width = buttonSpec.width;

        ImageNode iconNode = buttonSpec.findImageNode("icon");
        // getIcon returns null for title tabs, the only kind create makes.
        iconNode.file = tab.getIcon();

        return buttonSpec;
    }

    private void bindTabButtons() {
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < tabs.length; i++) {
            // Must match the naming used in layoutTabs, or findActor misses the button.
            String buttonName = String.format(Locale.ROOT, "tabButton#%d", i);
            View button = (View) getView().findActor(buttonName);
            Button button1 = (Button) button.findActor("tabButton");
            // The listener is attached before group.add, so change events fired while the button
            // joins the group already reach it.
            button1.addListener(new TabButtonListener(this, button));
            group.add(button1);
        }
    }

    protected int getTabCount() {
        return tabs.length;
    }

    protected void selectTab(int tabName) {
        // Reselecting the current tab does nothing.
        if (selectedTab == tabName) return;
        // A refused tab re-checks the initial tab's button, which runs through updateTabButton and
        // selects that tab instead.
        if (!canSelectTab(tabName)) {
            // selection refused: fall back to the initial tab
            String buttonName = String.format(Locale.ROOT, "tabButton#%d", initialTab);
            updateTabButton((View) getView().findActor(buttonName), true);
            return;
        }
        boolean contentCreated = false;
        // On a first visit the page gets its own group, and its view is added to the container and
        // shown.
        if (tabContents[tabName] == null) {
            ViewController pageController = tabs[tabName].getContent();
            tabContents[tabName] = new ScreenGroup(this);
            tabContents[tabName].add(pageController);
            tabContents[tabName].create();
            contentsContainer.addActor(pageController.getView());
            tabContents[tabName].show();
            contentCreated = true;
        }
        // The previous page is hidden and destroyed; a page that existed before is paused and then
        // resumed, while one created just now is only resumed.
        if (selectedTab != -1) {
            tabContents[selectedTab].hide();
            tabContents[selectedTab].destroy();
            if (!contentCreated)
                tabContents[tabName].pause();
            tabContents[tabName].resume();
        }
        // Scrolling uses the page view even when it was already added on an earlier visit.
        View newPageView = tabs[tabName].getContent().getView();
        scrollTo(newPageView, true);
        // Updated last, so the checks above still see the previous selection.
        selectedTab = tabName;
    }

    private void selectInitialTab() {
        String buttonName = String.format(Locale.ROOT, "tabButton#%d", initialTab);
        View tabButtonView = (View) getView().findActor(buttonName);
        updateTabButton(tabButtonView, true);
    }

    public void scrollTo(View page, boolean keepY) {
        // The container is at least as tall as the viewport. Example: viewport 500 and page 800
        // give a container of 800 and a scrollY of 300.
        float height = Math.max(contentsScroll.getHeight(), page.getHeight());
        contentsContainer.setSize(contentsScroll.getWidth(), height);

        // Layout runs before setScrollY so the pane knows the new scroll range.
        contentsScroll.layout();
        if (keepY) {
            contentsScroll.setScrollY(Math.max(0, page.getHeight() - contentsScroll.getHeight()));
            contentsScroll.updateVisualScroll();
        }
    }

    void updateTabButton(View button, boolean isDown) {
        Button tabButton = (Button) button.findActor("tabButton");
        Actor selectedTitle = button.findActor("titleChecked");
        Actor dismissedTitle = button.findActor("titleUnchecked");
        // The index comes from the actor name, for example "tabButton#2" gives 2.
        Integer tabName = Integer.valueOf(button.getName().replace("tabButton#", ""));
        // true forces the button checked; false keeps its current state, as when called from the
        // listener.
        if (isDown) {
            tabButton.setChecked(true);
        }
        boolean selected = tabButton.isChecked();
        // Exactly one of the two title actors is visible, matching the checked state.
        selectedTitle.setVisible(selected);
        dismissedTitle.setVisible(!selected);
        if (selected) {
            selectTab(Integer.valueOf(button.getName().replace("tabButton#", "")));
        }
    }

    public void disableScrolling() {
        contentsScroll.setScrollingDisabled(true, true);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The base disposes only the selected page; pages left earlier were only stopped.
        for (ScreenGroup group : tabContents) {
            // Slots of tabs never visited stay null and are skipped.
            if (group != null && group != getLifecycleHandler()) {
                group.dispose();
            }
        }
    }

    @Override
    public ScreenGroup getLifecycleHandler() {
        // Returns null until a tab is first selected.
        return selectedTab == -1 ? null : tabContents[selectedTab];
    }

    protected boolean canSelectTab(int tabName) {
        // Allows every tab; an override that returns false makes selectTab fall back to
        // initialTab.
        return true;
    }
}
