/*
 * Wraps an academy building as a list entry that shows the level the player would research next,
 * and reports whether that study is running or blocked.
 */
package com.belrivio.badger.research.item;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.ui.trio.item.TrioItem;

public class ResearchItem extends TrioItem {
    private AcademyBuilding research;
    private boolean maxLevel;

    @Override
    public Object getPayload() {
        return getResearch();
    }

    public ResearchItem(AcademyBuilding n) {
        research = n;
        // -1 marks a maxed-out entry; it stays only when the building has no next level.
        setIndex(-1);

        if (n.getNext() == null) {
            maxLevel = true;
        } else {
            // The item shows the next level, so a building at level 3 that has a level 4 is listed
            // as level 4 and indexed by level 4's id.
            research = n.getNext();
            setIndex(research.getId());
        }
    }

    @Override
    public String getName() {
        return research.getName();
    }

    @Override
    public String getDescription() {
        return research.getDescriptionText();
    }

    public AcademyBuilding getResearch() {
        // Null at max level, so the payload carries nothing to start.
        return maxLevel ? null : research;
    }

    @Override
    public boolean isActive() {
        return GameContext.getSession().getPlayer().getResearch().getStudy().getResearchId() == getIndex();
    }

    @Override
    public boolean isDisabled() {
        return maxLevel || (research.getRequirement() != null && !GameContext.getSession().getPlayer().getCity().meetsRequirement(research.getRequirement().building));
    }

    @Override
    public String getDisplayText() {
        return maxLevel ? Localizer.translate("ui", "research.maxLevel", research.getType().getName()) : Building.fromId(research.getRequirement().building).getName();
    }
}
