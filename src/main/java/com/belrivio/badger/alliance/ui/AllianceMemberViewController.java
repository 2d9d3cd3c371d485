/*
 * Shows one alliance's members grouped by role and routes the edit flow for them. initialize
 * records the alliance and whether the player belongs to it, and onModelLoaded builds the role
 * groups and hands a flattened list to a MemberListAdapter. UI events then follow a fixed order.
 * MEMBER_EDIT picks a member and opens the edit popup, the popup sends back
 * MEMBER_EDIT_COMPONENT_CLICKED to open a confirm dialog, and MEMBER_EDIT_CONFIRM sends the
 * request for that member. Member-change game events and resume both call rebuild.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.alliance.adapter.MemberListAdapter;
import com.belrivio.badger.alliance.model.AllianceMemberEditType;
import com.belrivio.badger.alliance.model.AllianceMemberSelection;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.HashMap;

//연맹중의 Member에 대한 관리Controller한다.
public class AllianceMemberViewController extends ViewController implements PooledEventHandler, EventHandler {

    /**
     * True only when the player's own alliance has the same id as the shown alliance; it does not
     * check the player's role.
     */
    private boolean isLeader;
    private Alliance alliance;
    /**
     * Set by MEMBER_EDIT and read by the two later steps of the edit flow; it is null until the
     * first MEMBER_EDIT.
     */
    private Member selectedMember;
    /**
     * Holds, for each role, a header entry with no member followed by that role's members in
     * alliance member order.
     */
    private HashMap<MemberRole, ArrayList<AllianceMemberSelection>> memberGroups = new HashMap<MemberRole, ArrayList<AllianceMemberSelection>>();

    @Override
    public void create() {
        super.create();
        // Subscribing here lets AllianceMemberChanged events reach onEvent(GameEvent, Object),
        // which calls rebuild.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.AllianceMemberChanged);
    }

    public void initialize(ViewKey viewKey, Alliance alliance) {
        super.init(viewKey);

        // A player without an alliance cannot match the shown one, so isLeader stays false.
        if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
            isLeader = GameContext.getSession().getPlayer().getAlliance().getAlliance().getId() == alliance.getId();
        } else
            isLeader = false;
        this.alliance = alliance;
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);
        initView();
        refreshMemberList();
    }

    private void initView() {
        memberGroups.clear(); //모든 설정을 초기화한다!
        for(MemberRole role : MemberRole.values()) {
            memberGroups.put(role, new ArrayList<AllianceMemberSelection>());
            // The header entry comes first. A role with two members ends up with three entries,
            // and a role with no members still has its header.
            memberGroups.get(role).add(new AllianceMemberSelection(role));

            //먼저 Member1명의 정보를 얻는다!
            for (Member member : alliance.getMembers()) {
                //얻은 Member의 관리관계를 파악한다!
                if (member.getMemberRole() == role) {
                    AllianceMemberSelection itemSelection = new AllianceMemberSelection(role);
                    itemSelection.setMember(member);
                    itemSelection.setSelected(true);
                    memberGroups.get(role).add(itemSelection);
                }
            }
        }
    }

    private void refreshMemberList() {
        DelegateNode memberList = (DelegateNode) getViewModel().findNodeOfType("memberListView", DelegateNode.class);
        ArrayList<AllianceMemberSelection> itemList = new ArrayList<AllianceMemberSelection>();

        // Concatenating in MemberRole.values() order keeps the roles in a fixed sequence in the
        // list.
        for (MemberRole role : MemberRole.values()) {
            itemList.addAll(memberGroups.get(role));
        }
        //권한에 따라서 Member들에 대한 조작을 달리한다.
        if (isLeader) {
            // The second flag is true only if the player's role, looked up by player id in the
            // shown alliance, has a getOrdinal() no higher than COMMANDER's.
            memberList.delegate = new MemberListAdapter(itemList,
                    alliance.getMember(GameContext.getSession().getPlayer().getId()).getMemberRole().getOrdinal() <= MemberRole.COMMANDER.getOrdinal(),
                    isLeader, this);
        } else {
            memberList.delegate = new MemberListAdapter(itemList, false, isLeader, this);
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case MEMBER_EDIT: {
                //편집할 Member를 기억하고 편집 팝업을 띄운다.
                selectedMember = (Member)event.getData();
                MemberEditPopupViewController memberEditPopup = new MemberEditPopupViewController();
                memberEditPopup.initialize(new ViewKey("alliance/allianceMemberEditPopupViewController"), selectedMember, this);
                stage.show(PopupController.createNormal(memberEditPopup));
                break;
            }

            case MEMBER_EDIT_COMPONENT_CLICKED: {
                MemberRoleDialog dialog = new MemberRoleDialog();
                // Relies on selectedMember from the preceding MEMBER_EDIT; the edit type arrives
                // as event data from the popup.
                dialog.initialize(new ViewKey("alliance/allianceAlertPopupViewController"), selectedMember, (AllianceMemberEditType)event.getData(), this);
                stage.show(PopupController.create(dialog, PopupSize.SMALL));
                break;
            }

            case MEMBER_EDIT_CONFIRM: {
                switch ((AllianceMemberEditType)event.getData()) {
                    case ENTRUST:
                        GameContext.getSession().getAlliance().transferLeadership(selectedMember);
                        // After handing over leadership, the view is closed with handleBack.
                        handleBack();
                        break;
                    case KICK:
                        GameContext.getSession().getAlliance().updateMemberRole(selectedMember);
                        break;
                    case GRANT:
                        //역할이 바뀌는 경우에만 요청한다.
                        if (selectedMember.getMemberRole() != MemberRole.fromOrdinal(event.getCode()))
                            GameContext.getSession().getAlliance().changeRole(selectedMember,
                                    MemberRole.fromOrdinal(event.getCode()));
                        break;
                }
                break;
            }

            case ACTION_SELECTED: {
                //선택한 Member에 대한 프로파일정보를 얻는다.
                AllianceMemberSelection selection = (AllianceMemberSelection)event.getData();
                // The callback takes this controller twice: as its owner, for pushing the profile
                // page, and as the view controller given to its spinner base class.
                GameContext.getSession().getChat().fetchUserAppearance(selection.getMember().getId(), new PlayerSelectCallback(this, this));
                break;
            }
        }
    }

    @Override
    public void onEvent(GameEvent event, Object data) {
        switch (event) {
            case AllianceMemberChanged: rebuild(); break;
        }
    }
    @Override
    public void resume() {
        super.resume();
        // Rebuilding on resume refreshes the member list when this view becomes active again.
        rebuild();
    }


    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.page.member");
    }
}
