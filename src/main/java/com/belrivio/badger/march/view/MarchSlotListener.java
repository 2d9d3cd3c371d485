/*
 * Handles a click on one march slot. It makes that slot's march, or none for an empty slot, the
 * owner's selection. It then refreshes the info widget, make button, emptyMarch node and energy
 * cost in place instead of rebuilding the whole view.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.ui.widgets.TextLabel;

class MarchSlotListener extends ClickDetectListener {

    final MarchInfoView owner;
    /**
     * Null for empty slots, so a click on one clears the selection.
     */
    private March march;

    public MarchSlotListener(MarchInfoView owner, March march) {
        this.owner = owner;
        this.march = march;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        owner.selectedMarch = march;
        // The old widget is detached and reset first, so it can be rebuilt for the new march or
        // left out when the slot is empty.
        owner.marchInfoWidget.remove();
        owner.marchInfoWidget.recreateModel();
        owner.marchInfoWidget.clear();
        LabelHolder button = ((LabelHolder) owner.getView().findActor("makeButton"));
        if (owner.selectedMarch != null) {
            owner.marchInfoWidget.init(owner.selectedMarch, owner.march, owner);
            owner.marchInfoWidget.build();
            owner.marchInfoWidget.getSpec().y += 86;
            owner.marchInfoWidget.getSpec();
            owner.marchInfoWidget.onModelAttached(owner.getViewModel());
            owner.getView().addActor(owner.marchInfoWidget);
            // Unlike onModelLoaded, the button is enabled here only when the march has arrived by
            // the player's current count and a march from its destination to the target is
            // allowed; forceEnabled is not applied.
            button.setDisabled(!(owner.selectedMarch.hasArrived(owner.user.getCount()) &&
                owner.user.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(owner.selectedMarch.getDestination()), owner.march)));
        } else {
            button.setDisabled(!owner.user.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(owner.user.getCity().getTileId()), owner.march));
        }
        owner.getView().findActor("emptyMarch").setVisible(owner.selectedMarch == null);
        // Label and cost are recomputed from the new selection, using the same rules as
        // onModelLoaded.
        button.setLabelText(owner.getButtonText());
        TextLabel energyAmountText = owner.getView().findWidget("energyAmount");
        if (owner.selectedMarch != null) {
            // The cost shown here is computed from the march's destination.
            energyAmountText.setText(String.valueOf(owner.user.getMarches().getMarchCost(GameContext.getWorld().getMap(), owner.selectedMarch.getDestination(), owner.march.getId())));
        } else {
            energyAmountText.setText(String.valueOf(owner.user.getMarches().getMarchCost(GameContext.getWorld().getMap(), owner.user.getCity().getTileId(), owner.march.getId())));
        }
    }
}
