/*
 * The VIP status page. It shows the player's level, progress toward the next level and a row of 23
 * level indicators. Two advantage lists compare the player's current level with a selected level.
 * init picks the first selected level, onModelLoaded builds everything from player state and
 * selectedLevel, and the step and upgrade listeners change that shared state. destroy uses
 * selectedLevel and currencyVisited to decide whether to send an alert.
 */
package com.belrivio.badger.vip.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.vip.ui.VipAdvantageAdapter;

import java.text.MessageFormat;

public class VipPage extends ViewController {
  PlayerState player;
  /**
   * Set by init and by VipLevelStepListener; the step listener never leaves it on the player's own
   * level.
   */
  int selectedLevel;
  /**
   * Set by VipUpgradeListener when the currency shop is opened; create resets it for each new page
   * instance.
   */
  boolean currencyVisited;

  @Override
  public void create() {
    super.create();
    currencyVisited = false;
  }

  @Override
  public void destroy() {
    super.destroy();

    // The alert fires only when the player browsed more than one level above their own and never
    // opened the shop. For example, at current level 3 with level 5 selected, 5 > 4 sends it.
    if (!currencyVisited && selectedLevel > player.getGame().getVipLevel() + 1) {
      Services.messageSink.sendAlert(AlertType.VIP_EXIT_WITHOUT_VISIT_CURRENCY_PAGE);
    }
  }

  @Override
  public void init(ViewKey params) {
    super.init(params);

    player = GameContext.getSession().getPlayer();
    // At level 22 there is no next level, so the page starts on the previous level instead.
    if (player.getGame().getVipLevel() >= 22) {
      selectedLevel = player.getGame().getVipLevel()-1;
    } else {
      selectedLevel = player.getGame().getVipLevel()+1;
    }
  }

  @Override
  protected void onModelLoaded(ViewSpec spec) {
    super.onModelLoaded(spec);

    // Levels 11 and up use the other mark frame.
    if (player.getGame().getVipLevel() >= 11) {
      getViewModel().findImageNode("vipMark").file = "images_ext/frame/frame_svip003.png";
    } else {
      getViewModel().findImageNode("vipMark").file = "images_ext/frame/frame_vip004.png";
    }

    getViewModel().findTextNode("vipLevel").text = String.valueOf(VipLevel.getDisplayLevel(player.getGame().getVipLevel()));

    if (player.getGame().getVipLevel() >= 22) {
      getViewModel().findProgressNode("gauge").progress = 1;
      getViewModel().findProgressNode("gauge").text.text = MessageFormat.format("{0}", player.getGame().getVipPoint());
    } else {
      // Progress is the points divided by the current level's sumPoints. For example, 150 points
      // against a sumPoints of 300 gives 0.5, and the label reads "150 / 300".
      getViewModel().findProgressNode("gauge").progress = (float) player.getGame().getVipPoint() / VipLevel.getPoint(player.getGame().getVipLevel()).sumPoints;
      getViewModel().findProgressNode("gauge").text.text = MessageFormat.format("{0} / {1}", player.getGame().getVipPoint(), VipLevel.getPoint(player.getGame().getVipLevel()).sumPoints);
    }

    BoxLayoutNode indicatorGroup = (BoxLayoutNode) getViewModel().findNodeOfType("indicatorGroup", BoxLayoutNode.class);
    // There are 23 indicators, one for each level from 0 to 22. The selected-level image is set
    // after the current-level image, so it wins if both match the same index.
    for (int i=0; i<=22; i++) {
      String file = "images_ext/icon/mark_vippage001.png";
      if (i == player.getGame().getVipLevel()) {
        file = "images_ext/icon/mark_vippage002.png";
      }
      if (i == selectedLevel) {
        file = "images_ext/icon/mark_vippage003.png";
      }
      ImageNode image = WidgetFactory.createImage(file,
          14,
          14);
      // The first indicator has no left margin, so the 3-unit gaps fall only between indicators.
      if (i != 0) {
        image.layoutMarginLeft = 3;
      }
      indicatorGroup.addChild(image);
    }

    ImageNode title = getViewModel().findImageNode("advantageTitle");
    LabelSpec levelText1 = getViewModel().findTextNode("vipLevelText1");
    LabelSpec levelText2 = getViewModel().findTextNode("vipLevelText2");
    DelegateNode listView1 = (DelegateNode) getViewModel().findNodeOfType("advantageListViewLayout1", DelegateNode.class);
    DelegateNode listView2 = (DelegateNode) getViewModel().findNodeOfType("advantageListViewLayout2", DelegateNode.class);
    // The lower of the two levels always goes on the left (text 1 and list 1). The green colour
    // moves to whichever side holds the player's current level.
    if (selectedLevel < player.getGame().getVipLevel()) {
      title.file = "images_ext/frame/frame_vip006.png";
      levelText1.color = "fff5dd";
      levelText2.color = "17d957";
      levelText1.text = VipLevel.getLabel(selectedLevel);
      levelText2.text = VipLevel.getLabel(player.getGame().getVipLevel());

      VipAdvantageAdapter adapter = new VipAdvantageAdapter(VipAdvantage.getAdvantages(selectedLevel).values());
      listView1.setView(new VirtualList(listView1, adapter));
      VipAdvantageAdapter adapter2 = new VipAdvantageAdapter(VipAdvantage.getAdvantages(player.getGame().getVipLevel()).values());
      listView2.setView(new VirtualList(listView2, adapter2));
    } else {
      title.file = "images_ext/frame/frame_vip005.png";
      levelText1.color = "17d957";
      levelText2.color = "fff5dd";
      levelText1.text = VipLevel.getLabel(player.getGame().getVipLevel());
      levelText2.text = VipLevel.getLabel(selectedLevel);

      VipAdvantageAdapter adapter = new VipAdvantageAdapter(VipAdvantage.getAdvantages(player.getGame().getVipLevel()).values());
      listView1.setView(new VirtualList(listView1, adapter));
      VipAdvantageAdapter adapter2 = new VipAdvantageAdapter(VipAdvantage.getAdvantages(selectedLevel).values());
      listView2.setView(new VirtualList(listView2, adapter2));
    }

    // The add button opens the currency shop through VipUpgradeListener.
    getViewModel().findEntityNode("addButton").eventListener = new VipUpgradeListener(this);
  }

  @Override
  public void viewLoaded() {
    super.viewLoaded();
    // The mark bobs down and back up by 13 units, scaled by the model's actual scale, with one
    // second each way, forever.
    getView().findGroup("vipMarkGroup").addAction(Actions.forever(Actions.sequence(
      Actions.moveBy(0, -13 * getViewModel().actualScale, 1, Interpolation.sine),
        Actions.moveBy(0, 13 * getViewModel().actualScale, 1, Interpolation.sine)
      )));
    getView().findActor("vipMarkGlow").addAction(Actions.forever(Actions.sequence(
      Actions.alpha(0.5f, 1, Interpolation.sine),
        Actions.alpha(1, 1, Interpolation.sine)
      )));

    // Each button steps the selected level by one in its direction.
    getView().findActor("prev").addListener(new VipLevelStepListener(this, -1));
    getView().findActor("next").addListener(new VipLevelStepListener(this, 1));
  }

  @Override
  public String getViewName() {
    return Localizer.translate("ui", "vip.name");
  }

  @Override
  public void resume() {
    super.resume();
    // The page is rebuilt on every resume, for example after returning from the currency shop the
    // add button pushes.
    rebuild();
  }
}
