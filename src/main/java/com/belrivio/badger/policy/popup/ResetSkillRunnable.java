/*
 * Action for the item-use popup: it calls the session's setPolicyData with the reset item's id and
 * the view's category, then rebuilds the tree view.
 */
package com.belrivio.badger.policy.popup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;

class ResetSkillRunnable implements Runnable {

  final PolicyTreeView view;

  ResetSkillRunnable(PolicyTreeView view) {
    this.view = view;
  }

  @Override
  public void run() {
    GameContext.getSession().getPolicy().setPolicyData(Item.ITEM_RESET_LORD_SKILL.getId(), view.category);
    view.rebuild();
  }

}
