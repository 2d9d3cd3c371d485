/*
 * Builds the alliance member list, whose entries are either member rows or role section headers.
 * getItemType returns 0 for entries whose isSelected() is true and 1 otherwise, and bindCell fills
 * such entries as member rows and the rest as headers. Member rows show power, role icon, name and
 * portrait; in editable mode they also show the last access time and may keep an edit button.
 * Tapping a member row dispatches ACTION_SELECTED through MemberSelectListener, which reads this
 * adapter's package-visible dispatcher.
 */
package com.belrivio.badger.alliance.adapter;

import com.belrivio.badger.alliance.model.AllianceMemberSelection;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.GameContext;

import java.util.ArrayList;

public class MemberListAdapter extends ListAdapter<AllianceMemberSelection> {

    private ArrayList<AllianceMemberSelection> entries;
    private PlayerState playerAlliance;
    private Member playerMember;
    /**
     * When true, the viewer's own Member is looked up at construction, and rows show access times
     * and may keep the edit button.
     */
    private boolean editable;
    private boolean canManage;
    /**
     * Package-private so that MemberSelectListener can dispatch through it.
     */
    PooledEventHandler dispatcher;

    public MemberListAdapter(ArrayList<AllianceMemberSelection> list, boolean canManage, boolean editable, PooledEventHandler dispatcher) {
        entries = list;
        this.editable = editable;
        this.canManage = canManage;
        this.dispatcher = dispatcher;
        playerAlliance = GameContext.getSession().getPlayer();
        // playerMember is set only in editable mode and stays null otherwise; bindCell reads it
        // only inside its editable branch.
        if (editable) playerMember = playerAlliance.getAlliance().getAlliance().getMember(playerAlliance.getId());
    }

    @Override
    public AllianceMemberSelection getItem(int index) {
        return entries.get(index);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public ViewSpec createCell(int i, AllianceMemberSelection allianceMemberSelection) {
        ViewSpec vs;
        // An index of 0 loads the member row layout; any other value loads the section header
        // layout.
        if (i == 0) {
            vs = UiLoader.loadUiView("alliance/allianceMemberListItem");
        } else {
            vs = UiLoader.loadUiView("alliance/allianceMemberListItemSection");
        }
        return vs;
    }

    @Override
    public void bindCell(ViewSpec vs, int i, AllianceMemberSelection entry) {
        Member member = entry.getMember();
        if (entry.isSelected()) {
            if (editable) {
                // On the viewer's own row the select frame is shown and the button is removed.
                if (member.getId() == playerAlliance.getId()) {
                    vs.findNode("selectFrame").visible = true;
                    vs.removeNode("button");
                } else {
                    // The button stays only when canManage is set and the viewer's role ordinal is
                    // strictly smaller than the member's. For example, viewer 1 and member 3 keep
                    // it, while equal ordinals remove it.
                    if (canManage && (playerMember.getMemberRole().getOrdinal() < member.getMemberRole().getOrdinal())) {
                        // The event carries the member's id as its int argument and the Member
                        // itself as its payload.
                        vs.findActorNode("button").eventListener = new EventTriggerListener(dispatcher, UiEventType.MEMBER_EDIT, member.getId(), member);
                    } else {
                        vs.removeNode("button");
                    }
                }
            } else {
                vs.removeNode("button");
            }
            LabelSpec powerNode = vs.findTextNode("power");
            powerNode.setText(TimeFormatter.PriceFormatter.format(member.getPower()));
            ImageNode iconNode = vs.findImageNode("icon");
            iconNode.file = member.getMemberRole().getIconPath();
            LabelSpec nameNode = vs.findTextNode("name");
            nameNode.setText(member.getName());
            ImageNode portraitNode = vs.findImageNode("portrait");
            portraitNode.file = member.getPrestigeName();
            LabelSpec accessNode = vs.findTextNode("accessTime");
            if (editable) {
                // Locked members show the localized login text in a fixed color instead of an
                // elapsed time.
                if (member.isLocked()) {
                    accessNode.color = "17d957FF";
                    accessNode.setText(Localizer.translate("ui", "alliance.member.login"));
                } else {
                    // Elapsed time is server time minus getLeaveTime(): server 5000 and left at
                    // 4000 give 1000.
                    accessNode.setText(Localizer.translate("ui", "alliance.member.lastTime", TimeFormatter.formatDuration(GameContext.getSession().getPlayer().getServerTime() - member.getLeaveTime())));
                }
            }
            // Set on every bind of a member row, so a reused cell reports the entry it now shows.
            vs.findNode("selectable").eventListener = new MemberSelectListener(this, entry);
        } else {
            // Header rows only show the display name of the entry's role.
            LabelSpec seNode = vs.findTextNode("section");
            seNode.setText(entry.getRole().getDisplayName());
        }
    }

    @Override
    public int getTypeCount() {
        return 2;
    }

    @Override
    public int getItemType(int position, AllianceMemberSelection entry) {
        return entry.isSelected() ? 0 : 1;
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }

}
