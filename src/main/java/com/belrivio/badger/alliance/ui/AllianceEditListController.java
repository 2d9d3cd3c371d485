/*
 * Lists the alliance management entries allowed for the member role passed to init, and opens the
 * matching page when one is clicked. onModelLoaded adds one item view per allowed
 * AllianceEditType, each showing the applicant count of the player's own alliance, and resume
 * rebuilds the view. Clicks arrive as ALLIANCE_EDIT_COMPONENT_CLICKED events carrying the edit
 * type. CONFIGURATION pushes the config page and APPROVE pushes the applicant list.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.model.AllianceEditType;
import com.belrivio.badger.alliance.view.AllianceEditItemView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class AllianceEditListController extends ViewController implements PooledEventHandler {
    /**
     * Set by AllianceController from the member's role. Only COMMANDER narrows the list; every
     * other role sees every type.
     */
    private MemberRole role;

    public void init(ViewKey key, MemberRole role) {
        super.init(key);
        this.role = role;
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        for (AllianceEditType type : AllianceEditType.values()) {
            // Commanders may only approve applicants
            if (role == MemberRole.COMMANDER && type != AllianceEditType.APPROVE) {
                continue;
            }
            AllianceEditItemView itemView = new AllianceEditItemView();
            // The count comes from the session's alliance, so the player must be in an alliance
            // when this runs.
            itemView.bind(type, this, GameContext.getSession().getPlayer().getAlliance().getAlliance().getApplicantCount());
            getViewModel().addChild(itemView.getSpec());
        }
    }

    @Override
    public void resume() {
        super.resume();
        rebuild();
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.ALLIANCE_EDIT_COMPONENT_CLICKED) {
                AllianceEditType editType = (AllianceEditType) event.getData();
                // Types other than CONFIGURATION and APPROVE push nothing.
                switch (editType) {
                    case CONFIGURATION:
                        AllianceConfigPage configPage = new AllianceConfigPage();
                        configPage.init(new ViewKey("alliance/allianceConfigViewController"));
                        getTransitionHandler().push(configPage);
                        break;
                    case APPROVE:
                        AllianceApplicantController applicantViewController = new AllianceApplicantController();
                        applicantViewController.init(new ViewKey("alliance/allianceApplicantListViewController"));
                        getTransitionHandler().push(applicantViewController);
                        break;
                }
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.page.edit");
    }
}
