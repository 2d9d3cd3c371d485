/*
 * Periodically refreshes the owning list controller's progress bar from the player's current
 * study, reading the owner's gauge and researchState fields, so both must be set before it first
 * runs.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.ResearchProgress;
import com.belrivio.badger.flow.TimeFormatter;

class GaugeAction extends IntervalAction {
    final ResearchListController owner;

    public GaugeAction(ResearchListController owner) {
        super(1);

        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        ResearchProgress prog = owner.researchState.getResearch().getStudy();
        if (prog.getResearch() != null) {
            owner.gauge.setProgress(prog.getProgress());
            owner.gauge.setLabelText(Localizer.translate("ui", "research.active", prog.getResearch().getName(), TimeFormatter.format(prog.getRemainingTime(), "hh:mm:ss")));
        } else {
            // With no study running the bar is reset to zero, and the label keeps its last text.
            owner.gauge.setProgress(0);
        }
        return false;
    }
}
