/*
 * Shows a capital tile's throne state. onModelLoaded picks the title and the conquered or occupied
 * section from the territory status. viewLoaded starts the progress countdown and attaches
 * listeners for the rewards and alliance buttons. It also requests badge details for the
 * conquering and occupying alliances, and the callbacks fill those in when replies arrive.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.tiledialog.BaseTileDialog;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.TerritoryStatus;

public class ThroneDialog extends BaseTileDialog {
    ProgressBar progressBar;

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);
        // The player's count value serves as the time at which the status is judged.
        TerritoryStatus territoryStatus = tile.getCapitalState().getStatus(player.getCount());
        if(territoryStatus == TerritoryStatus.CONQUEST) {
            // A conquered throne shows its current level. Any other status shows the next level,
            // level + 1.
            viewSpec.findTextNode("title").text = Localizer.translate("ui", "throne.conquered.title", tile.getCapitalState().getLevel());
        } else {
            viewSpec.findTextNode("title").text = Localizer.translate("ui", "throne.dispute.title", tile.getCapitalState().getLevel()+1);
        }

        // The two sections are mutually exclusive, and exactly one of them is visible.
        viewSpec.findNode("conquered").visible = territoryStatus == TerritoryStatus.CONQUEST;
        viewSpec.findNode("occupied").visible = territoryStatus != TerritoryStatus.CONQUEST;

        viewSpec.findTextNode("conqueredAllianceName").text = tile.getCapitalState().getName();
        viewSpec.findTextNode("occupyingAllianceName").text = tile.getCapitalState().getCaptorName();

        // An id of 0 means there is no alliance, so the matching show button stays hidden.
        viewSpec.findNode("showConqueredAlliance").visible = tile.getCapitalState().getCaptor() == 0 ? false : true;
        viewSpec.findNode("showOccupyingAlliance").visible = tile.getCapitalState().getOccupiedAmount() == 0 ? false : true;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        progressBar = (ProgressBar) getView().findActor("progress");
        progressBar.addAction(new CountdownAction(this));

        getView().findActor("rewards").addListener(new RewardsClickListener(this));
        int conqueredAllianceId = tile.getCapitalState().getCaptor();
        // Badge details are requested only for non-zero ids. With id 0 the label keeps the text
        // set in onModelLoaded.
        if(conqueredAllianceId != 0) {
            GameContext.getSession().getAlliance().getPrimaryInfo(conqueredAllianceId, new ConqueredAllianceCallback(this));
        }
        int occupyingAllianceId = tile.getCapitalState().getOccupiedAmount();
        if(occupyingAllianceId != 0) {
            GameContext.getSession().getAlliance().getPrimaryInfo(occupyingAllianceId, new OccupyingAllianceCallback(this));
        }
        // Listeners are attached even for id 0, and those buttons were hidden in onModelLoaded.
        getView().findActor("showConqueredAlliance").addListener(new ConqueredAllianceClickListener(this));
        getView().findActor("showOccupyingAlliance").addListener(new OccupyingAllianceClickListener(this));
    }
}
