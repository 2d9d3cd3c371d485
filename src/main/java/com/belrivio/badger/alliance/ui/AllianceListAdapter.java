/*
 * Feeds alliance summaries into a list widget. The widget calls the Object-typed overrides, which
 * cast and forward to typed versions. getCount and getItem read the adapter's own copy of the
 * list, createCell loads one layout per cell, and bindCell fills that layout from a summary.
 * onCellDetached opens the chosen alliance's page on the owning controller's navigation stack, and
 * setAlliances replaces the contents in place.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.AllianceSummary;

import java.util.ArrayList;

class AllianceListAdapter extends ListAdapter {

    private ArrayList<AllianceSummary> alliances = new ArrayList<AllianceSummary>();

    /**
     * Supplies the transition handler that openApplyView pushes onto.
     */
    final AllianceApplyController owner;

    public AllianceListAdapter(AllianceApplyController controller, ArrayList<AllianceSummary> alliances) {
        this.owner = controller;
        // the given list may be this one (the apply screen hands in the list it built the adapter on)
        ArrayList<AllianceSummary> given = new ArrayList<>(alliances);
        this.alliances.clear();
        this.alliances.addAll(given);
    }

    public void setAlliances(ArrayList<AllianceSummary> alliances) {
        // the given list may be this one (the apply screen hands in the list it built the adapter on)
        ArrayList<AllianceSummary> given = new ArrayList<>(alliances);
        this.alliances.clear();
        this.alliances.addAll(given);
    }

    @Override
    public int getCount() {
        return alliances.size();
    }

    @Override
    public ViewSpec createCell(int index, Object data) {
        return createCell(index, (AllianceSummary) data);
    }

    @Override
    public void bindCell(ViewSpec view, int index, Object data) {
        bindCell(view, index, (AllianceSummary) data);
    }

    @Override
    public void onCellDetached(View controller, int index, Object data) {
        openApplyView(controller, index, (AllianceSummary) data);
    }

    @Override
    public Object getItem(int index) {
        return getAlliance(index);
    }

    public ViewSpec createCell(int index, AllianceSummary alliance) {
        // Every cell starts from the same layout file, and bindCell supplies the data.
        return UiLoader.loadUiView("alliance/allianceListCell.json");
    }

    public void bindCell(ViewSpec view, int index, AllianceSummary alliance) {
        view.findTextNode("name").setText(alliance.getAliasName());
        view.findImageNode("badgeImage").file = AllianceBadge.getById(alliance.getBadgeID()).getNationalFlagPath();
        view.findTextNode("masterName").setText(alliance.getMasterName());
        // Shows occupancy as current over maximum, for example 12/30.
        view.findTextNode("memberInfo").setText(String.format("%d/%d", alliance.getMemberCount(), alliance.getMaxMemberCount()));
        view.findTextNode("mightInfo").setText(TimeFormatter.PriceFormatter.format(alliance.getPower()));
        // Public alliances get the open label and the open icon, and others get the closed label
        // and the closed icon. Both icons are set on every bind, so exactly one of them is
        // visible.
        if (alliance.isPublic())
            view.findTextNode("openInfo").setText(Localizer.translate("ui", "alliance.setOpen"));
        else
            view.findTextNode("openInfo").setText(Localizer.translate("ui", "alliance.setClose"));
        if (alliance.isPublic()) {
            view.findImageNode("openTrueIcon").visible = true;
            view.findImageNode("openFalseIcon").visible = false;
        } else {
            view.findImageNode("openTrueIcon").visible = false;
            view.findImageNode("openFalseIcon").visible = true;
        }
    }

    public AllianceSummary getAlliance(int index) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException from ArrayList.get.
        return alliances.get(index);
    }

    public void openApplyView(View controller, int index, AllianceSummary alliance) {
        // The info page opens with the apply view key and the summary, then goes on top of the
        // owner's stack.
        AllianceInfoPage page = new AllianceInfoPage();
        page.open(new ViewKey("alliance/allianceApplyViewController"), alliance);
        owner.getTransitionHandler().push(page);
    }
}
