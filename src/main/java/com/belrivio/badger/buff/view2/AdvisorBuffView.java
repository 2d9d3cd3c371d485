/*
 * Shows a city specialty's description at a given level, together with its icon, once the view's
 * model is attached.
 */
package com.belrivio.badger.buff.view2;

import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

/**
 * Displays the description and icon of a buff for an advisor assignment.
 */
public class AdvisorBuffView extends View {
    private CitySpecialty buff;
    private int buffLevel;


    public AdvisorBuffView() {
        super(new ViewKey("city/assignment/assignmentAdvisorBuffView"));
    }


    /**
     * Must be called before the model is attached, because onModelAttached reads buff without a
     * null check.
     */
    public void setBuff(CitySpecialty buff, int level) {
        this.buff = buff;
        this.buffLevel = level;
    }


    @Override
    public void onModelAttached(ViewSpec modelRoot){
        super.onModelAttached(modelRoot);
        // The description is chosen by level, so the same specialty reads differently at each
        // level.
        modelRoot.findTextNode("buff").text = buff.getDescriptionFor(buffLevel);
        modelRoot.findImageNode("icon").file = buff.getIconPath();
    }
}
