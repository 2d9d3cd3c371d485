/*
 * Shows and edits the settings of the player's current alliance: its description, open-to-join
 * toggle and badge. init reads the alliance from the session, onModelLoaded fills the view model
 * and binds listeners, and viewLoaded adjusts the description scroll area once the actors exist.
 * Clicks arrive as pooled UI events in onEvent. Depending on the event, it opens the description
 * edit and confirm popups, pushes the badge list or asks the player to confirm a badge change. The
 * server-side changes run through BadgeChangeTask and OpenToggleListener, and their callbacks
 * rebuild this page.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.common.model.player.PlayerState;

public class AllianceConfigPage extends ViewController implements PooledEventHandler {

    /**
     * Package-visible so OpenToggleListener can read the current public flag.
     */
    Alliance allianceInfo;
    private PlayerState alliance;
    private AllianceBadge badge;

    @Override
    public void init(ViewKey data) {
        super.init(data);
        alliance = GameContext.getSession().getPlayer();
        // Cached in init; initView and OpenToggleListener both read from this reference.
        allianceInfo = alliance.getAlliance().getAlliance();
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        // When the alliance id and count pass AllianceValidator.isAllowed, the condition node is
        // hidden and its height is taken off the view height, so the layout leaves no empty gap.
        if(AllianceValidator.isAllowed(alliance.getAlliance().getAllianceId(), alliance.getCount())) {
            UiNode condition = viewSpec.findNode("condition");
            condition.visible = false;
            viewSpec.height -= condition.height;
        }

        initView();
        bindButtons();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        TextLabel desc = (TextLabel) getView().findActor("allianceDesc");
        // Sizing the label to the height reported by getImageHeight lets the scroll pane see the
        // full length of the description.
        desc.setHeight(desc.getImageHeight());

        ScrollPane scrollPane = (ScrollPane) getView().findActor("descScrollPane");
        // layout() runs first so the pane's scroll range matches the resized label; with smooth
        // scrolling off, setScrollPercentY(1) jumps straight to the bottom end instead of
        // animating there.
        scrollPane.layout();
        scrollPane.setSmoothScrolling(false);
        scrollPane.setScrollPercentY(1);
    }

    private void initView() {
        badge = AllianceBadge.getById(allianceInfo.getBadgeID());

        // An empty description shows the localized hint text instead of a blank label.
        if(allianceInfo.getDescription().equals(""))
            getViewModel().findTextNode("allianceDesc").setText(Localizer.translate("ui", "textField.hint.allianceDesc"));
        else
            getViewModel().findTextNode("allianceDesc").setText(allianceInfo.getDescription());

        // The toggle's pressed state mirrors isPublic, the same flag OpenToggleListener inverts on
        // click.
        getViewModel().findEntityNode("open").isPressed = allianceInfo.isPublic();

        getViewModel().findActorNode("change").eventListener =
                new EventTriggerListener(this, UiEventType.BADGE_BUTTON_CLICKED);
        getViewModel().findImageNode("badgeImage").file = badge.getNationalFlagPath();
        getViewModel().findTextNode("badgeName").setText(badge.getLocalizedName());
    }

    private void bindButtons() {
        getViewModel().findEntityNode("changeDesc").eventListener =
                new EventTriggerListener(this, UiEventType.ALLIANCE_CONFIG_EDIT_CLICKED);
        getViewModel().findEntityNode("open").eventListener = new OpenToggleListener(this);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.config.title");
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilding on resume lets changes made in popups or the badge list show when the player
        // returns.
        rebuild();
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case ALLIANCE_CONFIG_EDIT_CLICKED : {
                // The edit popup gets this page as its target, so its ConfigChangeListener
                // dispatches ALLIANCE_CONFIG_CHANGE_CLICKED back here.
                AllianceDescriptionEditPage controller = new AllianceDescriptionEditPage();
                controller.setup(new ViewKey("alliance/allianceConfigEditPopupViewController"), this);
                stage.show(PopupController.create(controller, PopupSize.SMALL));
                break;
            }
            case ALLIANCE_CONFIG_CHANGE_CLICKED : {
                // The event data carries the edited text; validation runs before any popup is
                // touched.
                String desc = (String) event.getData();
                AllianceValidator.validateDescription(desc);

                AllianceDescriptionPage descController = new AllianceDescriptionPage();
                descController.open(new ViewKey("alliance/allianceConfigChangePopupViewController"), desc);

                // The top controller is popped before the confirm popup is shown; when the event
                // comes from ConfigChangeListener, that top controller is the edit popup.
                stage.popController();
                stage.show(PopupController.create(descController, PopupSize.SMALL));
                break;
            }
            case BADGE_BUTTON_CLICKED : {
                BadgeListPage controller = new BadgeListPage();
                controller.open(new ViewKey("alliance/allianceBadgeListViewController"), this, true);
                getTransitionHandler().push(controller);
                break;
            }
            case BADGE_CHANGE_CLICKED : {
                // The event code carries the picked badge id; nothing changes until the player
                // confirms the dialog, whose confirm action runs BadgeChangeTask.
                final int badgeID = event.getCode();
                DialogBuilder dialogBuilder = new DialogBuilder()
                        .setTitle(Localizer.translate("ui", "dialog.ok"))
                        .setMessage(Localizer.translate("ui", "alliance.config.badge.message"))
                        .setView(Dialog.DISMISS_VIEW)
                        .setConfirmAction(new BadgeChangeTask(this, badgeID));

                stage.show(dialogBuilder.build());
                break;
            }
        }
    }
}
