/*
 * Shows a building NPC's picture and its first text line, and hands taps on the touch area to an
 * NpcDialogListener that pages through the remaining lines. setNpc must be called before the model
 * is attached, because recreateModel and onActorsCreated both read npc.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.building.npc.BuildingNpc;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class BuildingNpcView extends View {

    private BuildingNpc npc;

    public BuildingNpcView() {
        super(new ViewKey("main/city/buildingNPCView"));
    }

    public void setNpc(BuildingNpc npc) {
        this.npc = npc;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        recreateModel();
    }

    public void recreateModel() {
        TextureRegion imageRegion = TextureCache.getTextureRegion(npc.getImagePath());

        ImageNode image = getSpec().findImageNode("npc");
        image.file = npc.getImagePath();
        image.width = imageRegion.getRegionWidth();
        image.height = imageRegion.getRegionHeight();
        // The image is shifted down by its full height so its top edge sits at the view's origin.
        // Example: a 120-pixel-tall region gets y = -120.
        image.y = -image.height;

        // Text index 1 is the first line shown; the dialog listener also starts counting at 1.
        getSpec().findTextNode("text").text = npc.getText(1);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        findActor("touchArea").addListener(new NpcDialogListener(this, npc, findWidget("text")));
    }
}
