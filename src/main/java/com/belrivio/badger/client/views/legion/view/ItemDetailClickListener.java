/*
 * Opens a tip showing an item's name and info link, anchored to the clicked item icon in the
 * legion info view.
 */
package com.belrivio.badger.client.views.legion.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.tip.style.ItemDetailType;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.UiNode;

class ItemDetailClickListener extends ClickDetectListener {
    final LegionInfoView view;
    private Actor anchor;
    private Item item;

    public ItemDetailClickListener(LegionInfoView view, Actor anchor, Item item) {
        this.view = view;
        this.anchor = anchor;
        this.item = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // Any earlier tip is removed first, so only one tip from this view is shown at a time.
        view.recreateModel();

        // The new tip is stored on the view so that the next click's recreateModel can remove it.
        view.helpPopup = new TipView();
        view.helpPopup.setContent(ItemDetailType.NAME_AND_DESCRIPTION, item.getName(), item.getInfoUrl());
        view.helpPopup.build();
        // The tip is laid out against the view's own spec before it is placed.
        view.helpPopup.applyLayout(view.getSpec());
        // Without a parent the tip is built and stored but never added or shown.
        if (view.getParent() != null) {
            view.getParent().addActor(view.helpPopup);
            view.helpPopup.showAt(view.getParent(), anchor);
        }
    }
}
