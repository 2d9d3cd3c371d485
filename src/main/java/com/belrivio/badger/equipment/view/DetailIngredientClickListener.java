/*
 * Forwards a click on an ingredient frame to EquipmentDetailController, which opens a tip anchored
 * to that frame.
 */
package com.belrivio.badger.equipment.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;

class DetailIngredientClickListener extends ClickDetectListener {
  final EquipmentDetailController owner;
  private Actor frame;
  private Ingredient item;
  private Item ingredient;

  /**
   * Leaves the item field null, so the popup takes its equipment-ingredient branch.
   */
  public DetailIngredientClickListener(EquipmentDetailController owner, Actor frame, Ingredient item) {
    this.owner = owner;
    this.frame = frame;
    this.item = item;
  }

  /**
   * Leaves the ingredient field null, so the popup shows an item tip and records the item's id.
   */
  public DetailIngredientClickListener(EquipmentDetailController owner, Actor frame, Item ingredient) {
    this.owner = owner;
    this.frame = frame;
    this.ingredient = ingredient;
  }

  @Override
  public void onClick(InputEvent event, float x, float y) {
    super.onClick(event, x, y);
    owner.showIngredientPopup(item, ingredient, frame);
  }
}
