/*
 * A tab page holding a grace list tab and a pray tab, with an "!" badge on one tab button. The
 * page must be started through initTabs, because the inherited init and setup both throw.
 * onModelLoaded adds the badge to the model hidden. viewLoaded then finds the built badge group
 * and attaches BadgeVisibilityAction, which turns its visibility on and off.
 */
package com.belrivio.badger.temple.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.grace.GraceListController;
import com.belrivio.badger.pray.PrayView;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;

public class TempleTabPage extends TabController {

  PlayerState player;
  Group badgeGroup;

  @Override
  public void init(ViewKey params) {
    // This blocks the generic entry point; initTabs is the only supported way to configure the
    // page.
    throw new PlainException();
  }

  @Override
  public void setup(TabType defaultType, Tab... items) {
    throw new PlainException();
  }

  public void initTabs(int defaultIndex) {
    // Read here before the tabs are built, because the badge action later reads the player's
    // prayer state through this field.
    this.player = GameContext.getSession().getPlayer();
    GraceListController graceListController = new GraceListController();
    graceListController.init(new ViewKey("grace/graceViewController"));

    PrayView prayView = new PrayView();
    prayView.init(new ViewKey("pray/prayViewController"));

    super.setupWithInitialTab(TabType.DEFAULT, defaultIndex,
        Tab.create(Localizer.translate("ui", "tab.grace"), graceListController),
        Tab.create(Localizer.translate("ui", "tab.pray"), prayView));
  }

  @Override
  protected void onModelLoaded(ViewSpec spec) {
    super.onModelLoaded(spec);
    // The badge goes on the button named "tabButton#1"; if tabs are reordered, this name must
    // still point at the intended button.
    ViewSpec tabButton = getViewModel().findContainerNode("tabButton#1");
    ViewSpec badge = UiLoader.loadUiView("widget/badge/number");
    badge.name = "badge";
    badge.visible = false;
    // This lines up the badge's right edge with the tab button's right edge.
    badge.x = tabButton.width - badge.width;
    badge.findTextNode("number").text = "!";
    tabButton.addChild(badge);
  }

  @Override
  public void viewLoaded() {
    super.viewLoaded();
    badgeGroup = getView().findGroup("badge");
    // badgeGroup must be set before the action is added, since each interval reads it.
    badgeGroup.addAction(new BadgeVisibilityAction(this));
  }

  @Override
  public String getViewName() {
    return Localizer.translate("ui", "temple.name");
  }
}
