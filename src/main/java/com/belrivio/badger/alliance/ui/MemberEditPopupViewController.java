package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.alliance.model.AllianceMemberEditType;
import com.belrivio.badger.alliance.view.AllianceMemberEditItemView;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.Member;

/**
 * 설명:
 * alliance화면의 member 목록에서 member를 선택했을 때 띄우는 편집 팝업 Controller이다.
 * 선택한 member의 역할, 전투력, 소유 지역 수를 보여주고,
 * 현재 플레이어의 역할로 허용된 AllianceMemberEditType마다 편집 항목을 만든다.
 * 항목을 누르면 팝업을 닫고 listener에게 MEMBER_EDIT_COMPONENT_CLICKED 이벤트를 전달한다.
 *
 * @see AllianceMemberEditItemView
 * @see AllianceMemberEditType
 */

public class MemberEditPopupViewController extends ViewController implements PooledEventHandler {

    private Alliance alliance;
    private Member currentMember, member;
    private PooledEventHandler listener;

    //자료구조초기화 Alliance, 현재 플레이어의 Member, 대상 Member, PooledEventHandler Callback
    public void initialize(ViewKey viewKey, Member member, PooledEventHandler listener) {
        // The player must be in an alliance and appear in it as a member. onModelLoaded uses both
        // lookups without checks.
        super.init(viewKey);

        alliance = GameContext.getSession().getPlayer().getAlliance().getAlliance();
        currentMember = alliance.getMember(GameContext.getSession().getPlayer().getId());
        this.member = member;
        this.listener = listener;
    }

    /**
     * 역할 아이콘, 역할 이름, 전투력, 소유 지역 수를 Node에 채워넣고 편집 항목을 추가한다.
     * @param view 불러온 view
     */
    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);
        getViewModel().findImageNode("roleIcon").file
                = member.getMemberRole().getIconPath();
        getViewModel().findTextNode("roleName").setText(member.getMemberRole().getDisplayName());
        getViewModel().findTextNode("powerAmount").setText(
                TimeFormatter.PriceFormatter.format(Integer.valueOf(member.getPower())));

        // Counts the upgrade regions whose owner is the selected member. A member who owns none
        // shows 0.
        int regionOfCount = 0;
        for (int regionId : alliance.getSortedUpgradeIds()) {
            if (alliance.getUpgrade().getLordID(regionId) == member.getId())
                regionOfCount++;
        }
        getViewModel().findTextNode("regionAmount").setText(String.valueOf(regionOfCount));

        int memberEditComponentCount = 0;
        //편집항목을 생성한다. 그것은 AllianceMemberEditType의 요소들에 대해서 처리작업한다.
        for (AllianceMemberEditType type : AllianceMemberEditType.values()) {
            // Which items appear depends on the viewing player's role, not on the selected
            // member's role.
            if (!type.isAllowedFor(currentMember.getMemberRole()))
                continue;
            memberEditComponentCount++; //edit항목이 늘어났음을 의미한다.

            AllianceMemberEditItemView itemView = new AllianceMemberEditItemView();
            itemView.bind(type, this);
            getViewModel().findGroupNode("menuContainer").addChild(itemView.getSpec());
        }
        // The popup grows by 88 for each added item. For example, three allowed types add 264 to
        // the height.
        getViewModel().height +=  88 * memberEditComponentCount; //edit항목의 수에 따라 창의 크기가 달라진다.
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Only item clicks are handled. The event data is forwarded unchanged, and the listener
        // casts it to AllianceMemberEditType. The forwarded event carries code 0.
        if (event.getType() == UiEventType.MEMBER_EDIT_COMPONENT_CLICKED) {
            //dialog를 닫아준다!
            handleBack();
            //dialog를 닫은뒤에 선택된 항목을 MEMBER_EDIT_COMPONENT_CLICKED로 listener에게 전달한다!
            PooledUiEvent.dispatch(listener, UiEventType.MEMBER_EDIT_COMPONENT_CLICKED, 0, event.getData());
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.member.edit.title");
    }
}
