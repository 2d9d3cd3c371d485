/*
 * Click handler shared by both reset buttons. It opens an item-use popup for the reset item on the
 * tree view's stage, passing the view's shared ResetSkillRunnable as the action.
 */
package com.belrivio.badger.policy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.hud.menu.ItemUsePopup;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.anim.ClickDetectListener;

class ResetItemClickListener extends ClickDetectListener {

  final PolicyTreeView view;

  ResetItemClickListener(PolicyTreeView view) {
    this.view = view;
  }

  @Override
  public void onClick(InputEvent event, float x, float y) {
    ItemUsePopup button = new ItemUsePopup();
    button.setup(Item.ITEM_RESET_LORD_SKILL, view.resetSkillAction, null);
    view.stage.show(PopupController.createNormal(button));
  }
}
