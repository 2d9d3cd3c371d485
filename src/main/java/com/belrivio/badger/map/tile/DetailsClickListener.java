/*
 * When the bound actor is clicked, replaces the owner dialog's item tip with a new TipView that
 * shows this item's name and info link. The tip is laid out with the dialog's spec, added to the
 * dialog's parent group and anchored next to the actor.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.tip.style.ItemDetailType;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.anim.ClickDetectListener;

class DetailsClickListener extends ClickDetectListener {
    final BarbarianDialog owner;
    private Actor actor;
    private Item item;

    public DetailsClickListener(BarbarianDialog owner, Actor actor, Item item) {
        this.owner = owner;
        this.actor = actor;
        this.item = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The tip reference lives on the owner and is shared by every listener of that dialog, so
        // the old tip is removed first and repeated clicks do not stack tips.
        if (owner.itemSelection != null) {
            owner.itemSelection.remove();
        }
        owner.itemSelection = new TipView();
        owner.itemSelection.setContent(ItemDetailType.NAME_AND_DESCRIPTION, item.getName(), item.getInfoUrl());
        owner.itemSelection.build();
        owner.itemSelection.applyLayout(owner.getSpec());
        owner.parentGroup.addActor(owner.itemSelection);
        owner.itemSelection.showAt(owner.parentGroup, actor);
    }
}
