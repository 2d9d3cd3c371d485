/*
 * Supplies the rows of a list of alliance join applicants. Each row is loaded from the
 * alliance/allianceApplicantListItem layout and filled with the applicant's might, name, portrait
 * and the time since the application. The approve and deny buttons each get an
 * EventTriggerListener that sends the matching UiEventType, with the applicant attached, to the
 * shared dispatcher, so the decision itself is handled by whoever owns that dispatcher.
 */
package com.belrivio.badger.alliance.adapter;

import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class ApplicantListAdapter extends ListAdapter<AllianceApplicant> {

    /**
     * The caller's list is stored by reference. Count and item lookups read it directly, so
     * changes the caller makes show up on the next query.
     */
    private ArrayList<AllianceApplicant> applicants;
    private PooledEventHandler dispatcher;

    public ApplicantListAdapter(ArrayList<AllianceApplicant> list, PooledEventHandler dispatcher) {
        applicants = list;
        this.dispatcher = dispatcher;
    }

    @Override
    public AllianceApplicant getItem(int index) {
        return applicants.get(index);
    }

    @Override
    public int getCount() {
        return applicants.size();
    }

    @Override
    public ViewSpec createCell(int i, AllianceApplicant applicant) {
        return UiLoader.loadUiView("alliance/allianceApplicantListItem");
    }

    @Override
    public void bindCell(ViewSpec vs, int i, AllianceApplicant applicant) {
        LabelSpec powerNode = vs.findTextNode("power");
        powerNode.setText(TimeFormatter.PriceFormatter.format(applicant.getMight()));
        LabelSpec nameNode = vs.findTextNode("name");
        nameNode.setText(applicant.getName());
        ImageNode iconNode = vs.findImageNode("portrait");
        // The portrait path is picked by passing the applicant's getPower() value as an index to
        // HeroData.
        iconNode.file = HeroData.getPortraitPathByIndex(applicant.getPower());
        LabelSpec applyNode = vs.findTextNode("applyTime");
        // Elapsed time is the player's server time minus the apply time. For example, server time
        // 9000 and an application at 8400 format as a duration of 600.
        applyNode.setText(TimeFormatter.formatDuration(GameContext.getSession().getPlayer().getServerTime() - applicant.getApplyTime()));
        // New listeners are assigned on every bind and replace any left on a reused cell, so a
        // click reports the applicant this cell currently shows.
        vs.findActorNode("approveButton").eventListener = new EventTriggerListener(dispatcher, UiEventType.ALLIANCE_APPROVE_CLICKED, 0, applicant);
        vs.findActorNode("denyButton").eventListener = new EventTriggerListener(dispatcher, UiEventType.ALLIANCE_DENY_CLICKED, 0, applicant);
    }

    @Override
    public int getTypeCount() {
        return 2;
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }


}
