/*
 * Builds an equipment tile: type-specific frame and mark icons, item image, level text, quality
 * stars, optional notice and frame, and a click listener. A setter must store the equipment before
 * the model is attached; onModelAttached then fills the spec, and onActorsCreated keeps the
 * pressed-effect actor that EquipmentViewClickListener toggles. Clicks are bound only when an
 * event target was given through setEquipmentWithTarget.
 */
package com.belrivio.badger.equipment.view2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.EquipmentType;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class EquipmentView extends View {

    EquipmentInstance equipment;
    PooledEventHandler eventTarget;
    Actor clickedEffect;

    private boolean showNotice;

    private boolean showFrame;

    public EquipmentView() {
        super(new ViewKey("equipment/equipmentComponentView"));
    }

    /**
     * Unlike the other setters, this one leaves any earlier event target in place and lets the
     * caller hide the frame.
     */
    public void setEquipment(EquipmentInstance equipmentInstance, boolean showNotice, boolean showFrame) {
        this.equipment = equipmentInstance;
        this.showNotice = showNotice;
        this.showFrame = showFrame;
    }

    public void setEquipmentWithNotice(EquipmentInstance equipment, boolean showNotice) {
        this.equipment = equipment;
        this.showNotice = showNotice;
        this.showFrame = true;
    }

    public void setEquipmentWithTarget(PooledEventHandler target, EquipmentInstance equipment, boolean showNotice) {
        setEquipmentWithNotice(equipment, showNotice);
        this.eventTarget = target;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        applyType(equipment.getEquipmentType());

        recreateModel();

        // Without a target the tile gets no click listener.
        if(eventTarget != null) {
            bindClickListener();
        }

        // Hiding the frame moves the tile 16 back on both axes and hides both frame images.
        if(!showFrame) {
            getSpec().y -= 16;
            getSpec().x -= 16;
            getSpec().findImageNode("frame").visible = false;
            getSpec().findImageNode("frameIcon").visible = false;
        }
    }

    private void applyType(EquipmentType equipmentType) {
        ImageNode iconFrame = getSpec().findImageNode("frameIcon");

        ImageNode smallIcon = getSpec().findImageNode("smallIcon");

        // Only ARMOR gets the 004 frame and the plain mark; every other type shares the 005 and
        // 006 images.
        if (equipmentType == EquipmentType.ARMOR) {
            iconFrame.file = "images_ext/icon/mark_equipment004.png";
            smallIcon.file = "images_ext/icon/mark_equipment.png";
        } else {
            iconFrame.file = "images_ext/icon/mark_equipment005.png";
            smallIcon.file = "images_ext/icon/mark_equipment006.png";
        }

        // The notice is only switched on here, never off, so the spec's own visibility applies
        // when showNotice is false.
        if(showNotice) {
            getSpec().findImageNode("notice").visible = true;
        }

        ImageNode iconImage = getSpec().findImageNode("itemIcon");
        iconImage.file = equipment.getImagePath();

        getSpec().findTextNode("levelText").setText(String.valueOf(equipment.getLevel()));
    }

    // Dims the stars above the equipment's rank.
    public void recreateModel() {
        GroupNode stars = getSpec().findGroupNode("qualityStar");
        // Example: five star children and a rank with ordinal 2 give 5 - 2 - 1 = 2, so children 0
        // and 1 get the tier image; a rank ordinal at or above the child count makes this zero or
        // negative and no star changes.
        int star = stars.children.size() - equipment.getRank().ordinal() - 1;

        for (int i = 0; i < star; i++) {
            // Assumes every child of qualityStar is an ImageNode.
            ImageNode imageNode = (ImageNode) stars.children.get(i);
            imageNode.file = "images_ext/icon/mark_tier001.png";
        }
    }

    public void bindClickListener() {
        GroupNode equipmentGroup = getSpec().findGroupNode("equipmentGroup");
        equipmentGroup.eventListener = new EquipmentViewClickListener(this);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        clickedEffect = findActor("clickedEffect");
    }
}
