/*
 * Ranks alliance members by donation count and shows the list together with the current player's
 * rank, name and count. init sorts the members with RankComparator and finds the player's
 * position. onModelLoaded hands the sorted array to a ContributionListAdapter inside a VirtualList
 * and fills in the player summary.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.adapter.ContributionListAdapter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Arrays;

public class ContributionPage extends ViewController {
    private PlayerState player;
    private Member[] members;
    private Member selectedMember;
    private int rank;

    @Override
    public void init(ViewKey data) {
        super.init(data);
        player = GameContext.getSession().getPlayer();
        members = player.getAlliance().getAlliance().getMembers();

        // Arrays.sort reorders the array returned by getMembers, highest donation count first;
        // members with equal counts keep their relative order, because object sorting in
        // Arrays.sort is stable.
        Arrays.sort(members, new RankComparator(this));

        // the player's rank is its 1-based position in the sorted list
        rank = 0;
        // Example: with donation counts 50, 30 and 10 and a player at 30, the loop stops at the
        // second member, giving rank 2.
        for(Member member : members) {
            rank++;
            if (player.getId() == member.getId()) {
                selectedMember = member;
                break;
            }
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);
        DelegateNode container = (DelegateNode) getViewModel()
                .findNodeOfType("container", DelegateNode.class);
        ContributionListAdapter adapter = new ContributionListAdapter(members);
        container.setView(new VirtualList(container, adapter));

        // These values come from init, so the summary matches the order shown in the list.
        viewSpec.findTextNode("rank").setText(String.valueOf(rank));
        viewSpec.findTextNode("name").setText(selectedMember.getName());
        viewSpec.findTextNode("count").setText(String.valueOf(selectedMember.getDonateCount()));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.page.contribution");
    }
}
