/*
 * Dialog for changing a member's role, driven by an AllianceMemberEditType. initialize records the
 * viewing player's own Member entry, the target member and the listener. onModelLoaded fills in
 * the name and description, and for GRANT it adds one row for each role ranked below the viewer.
 * Picking a row arrives as MEMBER_ROLE_CLICKED, which stores the rank and calls rebuild. While
 * selectedRank is -1, the ok button is disabled and has no listener.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.alliance.view.AllianceGrantItemView;
import com.belrivio.badger.alliance.model.AllianceMemberEditType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.PressableButton;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.player.PlayerState;

public class MemberRoleDialog extends ViewController implements PooledEventHandler {
    private Member alliance;
    private Member targetMember;
    AllianceMemberEditType role;
    PooledEventHandler roleListener;
    int selectedRank;

    public void initialize(ViewKey data, Member target, AllianceMemberEditType role, PooledEventHandler listener) {
        super.init(data);
        PlayerState player = GameContext.getSession().getPlayer();
        // alliance holds the viewer's own member entry, which decides which roles may be granted.
        this.alliance = player.getAlliance().getAlliance().getMember(player.getId());
        this.targetMember = target;
        this.role = role;
        this.roleListener = listener;

        // -1 means no rank chosen yet; the ok button stays disabled until one is picked
        if(role == AllianceMemberEditType.GRANT)
            selectedRank = -1;
        else
            selectedRank = 0;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        initView();
        bindButtons();

        if(role == AllianceMemberEditType.GRANT)
            addRoleOptions();
    }

    private void initView() {
        getViewModel().findTextNode("name").setText(targetMember.getName());
        getViewModel().findTextNode("desc").setText(role.getDescription());
    }

    private void bindButtons() {
        getViewModel().findActorNode("cancel").eventListener = new CloseClickListener(this);

        // For GRANT, the ok listener is attached only once a rank has been picked.
        if (selectedRank != -1)
            getViewModel().findActorNode("ok").eventListener = new MemberEditConfirmListener(this);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        ((PressableButton) getView().findActor("ok")).setDisabled(selectedRank == -1);
    }

    private void addRoleOptions() {
        MemberRole[] roles = MemberRole.values();
        int ranks = 0;

        // Inside this loop, role is the MemberRole being offered, not the edit-type field of the
        // same name.
        for(MemberRole role : roles) {
            // Only roles with a higher ordinal than the viewer's own are offered; for example,
            // with a viewer at ordinal 1 and roles 0 to 3, rows for 2 and 3 are added and the
            // height grows by 72.
            if(role.getOrdinal() > alliance.getMemberRole().getOrdinal()) {
                ranks++;

                AllianceGrantItemView item = new AllianceGrantItemView();
                // The row whose ordinal equals selectedRank is marked as selected; with -1, no row
                // is.
                item.bind(role, selectedRank == role.getOrdinal(), this);

                getViewModel().findNode("menuContainer").addChild(item.getSpec());
            }
        }
        // each offered role adds a row of height 36
        getViewModel().height += ranks * 36;
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if(event.getType() == UiEventType.MEMBER_ROLE_CLICKED) {
            // The event code is the chosen role's ordinal.
            selectedRank = event.getCode();
            rebuild();
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.member.alert.title");
    }
}
