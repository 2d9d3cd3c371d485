/*
 * Shows alliance members as a ranking in the order of the given array. Each cell is loaded from
 * the alliance/allianceContributionCell layout and gets a rank taken from its position, the
 * member's name and the member's donate count.
 */
package com.belrivio.badger.alliance.adapter;

import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.GameContext;

public class ContributionListAdapter extends ListAdapter<Member> {
    /**
     * The current player's state, read once at construction and used only to find the player's own
     * row.
     */
    private PlayerState alliance;
    private Member[] members;

    public ContributionListAdapter(Member[] members) {
        alliance = GameContext.getSession().getPlayer();
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.length;
    }

    @Override
    public ViewSpec createCell(int i, Member member) {
        return UiLoader.loadUiViewFor(new ViewKey("alliance/allianceContributionCell"));
    }

    @Override
    public void bindCell(ViewSpec vs, int rank, Member member) {
        // The player's own row is drawn at half opacity so it stands apart from the others.
        if (alliance.getId() == member.getId()) {
            vs.alpha = 0.5f;
        }
        LabelSpec rankNode = vs.findTextNode("rank");
        // Positions start at zero, so row 0 shows rank 1 and row 4 shows rank 5.
        rankNode.setText(String.valueOf(rank+1));
        LabelSpec nameNode = vs.findTextNode("name");
        nameNode.setText(member.getName());
        LabelSpec countNode = vs.findTextNode("count");
        countNode.setText(String.valueOf(member.getDonateCount()));
    }

    @Override
    public Member getItem(int index) {
        return members[index];
    }

}
