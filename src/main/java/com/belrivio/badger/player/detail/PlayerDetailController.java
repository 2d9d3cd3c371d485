/*
 * Controls the player detail screen, which shows either the local player's profile or another
 * player's. Entry goes through init for self, or through enterWithInfo, which falls back to init
 * when the profile id matches the session player. When the model loads, refreshInfo fills the text
 * and image nodes and buildButtons picks the action buttons from isSelf and alliance state. After
 * that, viewLoaded wires up the gauges, the recharge timer and the scroll position. Button clicks
 * come back through onEvent, which opens the matching screen or starts a server call, and the
 * helper listener, callback and action classes in this package reach into the package-private
 * fields.
 */
package com.belrivio.badger.player.detail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.mail.list.MailComposeController;
import com.belrivio.badger.player.detail2.PlayerButtonView;
import com.belrivio.badger.player.model.PlayerButtonType;
import com.belrivio.badger.policy.popup.PolicyCategoryView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tutorial.TutorialManager;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.settings.SettingsScreen;
import com.belrivio.badger.ui.widgets.PressableButton;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.RevealGroup;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;

public class PlayerDetailController extends ViewController implements PooledEventHandler {

    /**
     * playerData is always the session's own player, fetched again on every entry. playerInfo is
     * the profile being shown: for another player it is passed in, and for self it is rebuilt in
     * refreshInfo on each model load.
     */
    PlayerState playerData;
    PlayerProfile playerInfo;

    /**
     * Set on every entry path, so they must be assigned before the model loads. sameAlliance stays
     * false for self.
     */
    private boolean isSelf;
    private boolean sameAlliance;

    /**
     * rechargeTimeLabel is cached only for self, and RechargeTimerAction writes the countdown into
     * it. portraitEffect is shown and hidden by PortraitFrameListener on touch.
     */
    TextLabel rechargeTimeLabel;
    Actor portraitEffect;

    private PlayerButtonView skillButton;

    /**
     * Compares the profile's user id with the session player's id. On a match the call is routed
     * to init, so the screen shows live self data rather than the passed profile.
     */
    public void enterWithInfo(ViewKey key, PlayerProfile info) {
        playerData = GameContext.getSession().getPlayer();
        if (info.getUserId() == playerData.getId()) {
            init(key);
        } else {
            super.init(key);
            this.isSelf = false;
            this.playerInfo = info;
            // sameAlliance is only computed when the viewed player has an alliance. Otherwise it
            // keeps its current value. Matching alliance ids set it to true.
            if (info.hasAlliance()) {
                this.sameAlliance = info.getAllianceId() == playerData.getAlliance().getAllianceId();
            }
        }
    }

    @Override
    public void init(ViewKey key) {
        // Clears sameAlliance because the self screen never offers alliance-specific buttons.
        super.init(key);
        playerData = GameContext.getSession().getPlayer();
        this.isSelf = true;
        this.sameAlliance = false;
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        // refreshInfo runs before buildButtons, so node text and the self profile are in place
        // before the button row is added.
        super.onModelLoaded(spec);
        this.refreshInfo();
        this.buildButtons();
    }

    private void refreshInfo() {
        if (isSelf) {
            // Builds a fresh profile from live session data. Power values are recalculated here
            // rather than read from a cache. With no alliance the name is null, the alias is ""
            // and the badge id is 0.
            playerInfo = new PlayerProfile(
                    playerData.getId(),
                    playerData.getGame().getPortraitID(),
                    playerData.getGame().getPlayerName(),
                    playerData.getGame().getComment(),
                    playerData.getGame().getLevel(),
                    playerData.getGame().getVipLevel(),
                    playerData.getAlliance().getAllianceId(),
                    playerData.getAlliance().hasAlliance() ? playerData.getAlliance().getAlliance().getName() : null,
                    playerData.getAlliance().hasAlliance() ? playerData.getAlliance().getAlliance().getAlias() : "",
                    playerData.getAlliance().hasAlliance() ? playerData.getAlliance().getAlliance().getBadgeID() : 0,
                    playerData.getAchievements().getTotalScore(),
                    playerData.getCity().recalcPower(),
                    playerData.getArmy().recalculateTroopPower(),
                    playerData.getArmy().recalculateHeroPower(),
                    playerData.getResearch().recalculatePower(),
                    playerData.getDefense().getPower(),
                    playerData.getPolicies().getFirstFavored(),
                    playerData.getPolicies().getSecondFavored(),
                    playerData.getAchievements().getLastAchievementID(),
                    playerData.getAchievements().getMaximumAchievementID(),
                    playerData.getAchievements().getLatestProgress()

            );
            // set event listeners
            getViewModel().findGroupNode("portraitFrame").eventListener = new PortraitFrameListener(this);
            // An empty string gets a localized help prompt. Any other value is shown wrapped in
            // double quotes.
            if(playerInfo.getUserCode().equals("")){
                getViewModel().findTextNode("comment").setText(Localizer.translate("ui", "player.comment.help"));
            }else{
                getViewModel().findTextNode("comment").setText("\"" + playerInfo.getUserCode() + "\"");
            }
        } else {
            // Another player's value is always quoted, even when it is empty, and the expDisable
            // image is made visible for them.
            getViewModel().findTextNode("comment").setText("\"" + playerInfo.getUserCode() + "\"");
            getViewModel().findImageNode("expDisable").visible = true;
        }
        // getFirstSlot feeds the achievementScore label, and the value from getUserPower is used
        // as the portrait index.
        getViewModel().findTextNode("achievementScore").setText(String.valueOf(playerInfo.getFirstSlot()));

        ImageNode portraitNode = getViewModel().findImageNode("portrait");
        portraitNode.file = HeroData.getPortraitPathByIndex(playerInfo.getUserPower());
        getViewModel().findTextNode("playerName").setText(playerInfo.getUserName());
        getViewModel().findTextNode("playerLevel").setText(String.valueOf(playerInfo.getUserLevel()));

        // An alliance id of 0 means no alliance, so the badge and alliance name nodes are left as
        // the model defines them.
        if (playerInfo.getAllianceId() != 0) {
            ImageNode badgeImage = getViewModel().findImageNode("badgeImage");
            badgeImage.file = AllianceBadge.getById(playerInfo.getAllianceBadgeId()).getNationalFlagPath();

            getViewModel().findTextNode("allianceName").setText(playerInfo.getAllianceName());
        }
        // VIP levels 11 and above swap in a different frame image. For example, level 11 gets it
        // and level 10 keeps the default frame.
        if (playerInfo.getVipLevel() >= 11) {
            ImageNode vipImage = getViewModel().findImageNode("playerVipFrame");
            vipImage.file = "images_ext/frame/bg_info_svip.png";
        }
        getViewModel().findTextNode("playerVipLevel").setText(VipLevel.getLabel(playerInfo.getVipLevel()));


    }

    private PlayerButtonView createButton(PlayerButtonType type, PooledEventHandler eventHandler, boolean enabled) {
        PlayerButtonView button = new PlayerButtonView();
        button.bind(type, eventHandler, enabled);
        return button;
    }

    /**
     * Builds the row of action buttons, each reporting back to this controller. For self the row
     * is INFO, SKILL, RANKING and OPTION. For another player with no alliance it is INFO, MAIL,
     * then INVITE (enabled only if the viewer has an alliance) and a disabled OPTION. In the same
     * alliance it is INFO, MAIL and a disabled OPTION. In a different alliance it is INFO, MAIL
     * and a disabled INVITE.
     */
    private void buildButtons() {
        GroupNode buttons = getViewModel().findGroupNode("buttons");
        ArrayList<PlayerButtonView> viewList = new ArrayList<>();

        // Info
        viewList.add(this.createButton(PlayerButtonType.INFO, this, true));
        // if mine
        if (isSelf) {
            this.skillButton = this.createButton(PlayerButtonType.SKILL, this, true);
            // The skill button shows the count of available policy points and is kept in a field.
            this.skillButton.setPolicyCount(playerData.getPolicies().getAvailablePoints());
            // The energy button listener is attached only for self. For others, updateEnergyGauge
            // also disables the button.
            getViewModel().findEntityNode("energyButton").eventListener = new EnergyButtonListener(this);
            viewList.add(this.skillButton);
            viewList.add(this.createButton(PlayerButtonType.RANKING, this, true));
            viewList.add(this.createButton(PlayerButtonType.OPTION, this, true));
        } else {
            // Write, Invite, Option
            viewList.add(this.createButton(PlayerButtonType.MAIL, this, true));
            if(playerInfo.hasAlliance()) {
                if(sameAlliance) {
                    viewList.add(this.createButton(PlayerButtonType.OPTION, this, false));
                }else{
                    viewList.add(this.createButton(PlayerButtonType.INVITE, this, false));
                }
            }else {
                final PlayerState playerState = GameContext.getSession().getPlayer();
                viewList.add(this.createButton(PlayerButtonType.INVITE, this, playerState.getAlliance().hasAlliance()));
                viewList.add(this.createButton(PlayerButtonType.OPTION, this, false));
            }
        }

        // Clears the right margin of the final button. The list is never empty because INFO is
        // always added first.
        viewList.get(viewList.size() - 1).getSpec().layoutMarginRight = 0.0f;

        for (PlayerButtonView button : viewList) {
            buttons.addChild(button.getSpec());
        }
    }

    @Override
    public void viewLoaded() {
        // All lookups below go through the built actor tree, so they must run after
        // super.viewLoaded.
        super.viewLoaded();

        this.portraitEffect = super.getView().findActor("portraitEffect");

        this.updateEnergyGauge();
        if (isSelf) {
            // cache time label
            this.rechargeTimeLabel = (TextLabel) super.getView().findActor("rechargeTime");
            // The recharge timer is added only while energy is below its maximum. Once energy is
            // full the action dispatches an energy-updated event.
            if (playerData.getMarches().getEnergy() < playerData.getMarches().maxEnergy()) {
                super.getView().addAction(new RechargeTimerAction(this));
            }
        }

        // scroll to the bottom; during the link account tutorial scroll to the top
        Group parent = super.getView().getParent().getParent();
        if (parent instanceof ScrollPane) {
            ScrollPane scroll = (ScrollPane) parent;
            // layout() runs before the scroll percent is set so the pane knows its content size.
            // With smooth scrolling off, the jump to the bottom happens at once instead of
            // animating.
            scroll.layout();
            scroll.setSmoothScrolling(false);
            scroll.setScrollPercentY(1.0f);
            // During the LINK_ACCOUNT tutorial the bottom scroll is overridden to the top.
            if (TutorialManager.isRunning() && TutorialManager.getTrigger() == MissionType.LINK_ACCOUNT) {
                scroll.setScrollPercentY(0.0f);
            }
        } else {
            throw new UncheckedException("parent changed, this will occur crash");
        }
    }

    /**
     * Called on load and by RechargeTimerAction after each regeneration. For another player the
     * exp bar and energy gauge are hidden and the button disabled, and no values are written.
     */
    final void updateEnergyGauge() {
        RevealGroup expProgressBar = (RevealGroup) super.getView().findActor("expProgressBar");
        TextLabel expText = (TextLabel) super.getView().findActor("expText");
        ProgressBar energyGauge = (ProgressBar) super.getView().findActor("energyGauge");
        PressableButton energyButton = (PressableButton) super.getView().findActor("energyButton");
        energyButton.setDisabled(isSelf ? false : true);
        expProgressBar.setVisible(isSelf);
        energyGauge.setVisible(isSelf);
        if ( isSelf ) {
            expText.setText(String.format("%d / %d", playerData.getGame().getExp(), playerData.getGame().getNextExpThreshold()));
            // Uses float division. For example, exp 150 with threshold 600 gives the text "150 /
            // 600" and progress 0.25. A zero divisor gives Infinity or NaN rather than an
            // exception.
            expProgressBar.setProgress((float) playerData.getGame().getExp() / playerData.getGame().getNextExpThreshold());
            energyGauge.setLabelText(String.format("%d / %d", playerData.getMarches().getEnergy(), playerData.getMarches().maxEnergy()));
            energyGauge.setProgress((float) playerData.getMarches().getEnergy() / playerData.getMarches().maxEnergy());
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "player.name");
    }

    @Override
    public void pause() {
        // Clearing the view's actions stops the recharge timer while paused. resume then calls
        // rebuild.
        super.pause();
        getView().clearActions();
    }

    @Override
    public void resume() {
        super.resume();
        rebuild();
    }

    @Override
    public void onEvent(PooledUiEvent evt) {
        // The event data is cast to a button type before the event type is checked.
        final PlayerButtonType type = (PlayerButtonType) evt.getData();

        // PLAYER_ENERGY_UPDATED is dispatched by RechargeTimerAction once energy is full. It
        // rebuilds the screen instead of opening anything.
        if (evt.getType() == UiEventType.PLAYER_ENERGY_UPDATED) {
            this.rebuild();
        } else {
            switch (type) {
                case INFO:
                    PlayerDetailViewController controller = new PlayerDetailViewController();
                    controller.setup(new ViewKey("player/playerDetailViewController"), isSelf, playerInfo);
                    getTransitionHandler().push(controller);
                    break;
                case SKILL:
                    PolicyCategoryView policyView = new PolicyCategoryView();
                    policyView.init(new ViewKey("policy/policyViewController"));
                    getTransitionHandler().push(policyView);
                    break;
                case MAIL:
                    MailComposeController mailCompose = new MailComposeController();
                    mailCompose.init(new ViewKey("mail/mailWriteViewController"));
                    mailCompose.setPresetReceiver(playerInfo.getUserName());
                    getTransitionHandler().push(mailCompose);
                    break;
                case RANKING:
                    // Fetches the ranking summary, and RankingListCallback opens the leaderboard
                    // when the reply arrives.
                    GameContext.getSession().getRanking().getSummary(new RankingListCallback(this, this));
                    break;
                case INVITE:
                    // Sends the invite for the viewed player's id, and AllianceInviteCallback
                    // shows the outcome.
                    GameContext.getServerApi().inviteToAlliance(playerInfo.getUserId(), new AllianceInviteCallback(this, this));
                    break;
                case OPTION:
                    SettingsScreen config = new SettingsScreen();
                    config.init(new ViewKey("config/configViewController"));
                    getTransitionHandler().push(config);
                    break;
            }
        }
    }

    /**
     * Pushes the same detail view that the INFO button opens, using the current isSelf and
     * playerInfo.
     */
    public void initView(){
        PlayerDetailViewController controller = new PlayerDetailViewController();
        controller.setup(new ViewKey("player/playerDetailViewController"), isSelf, playerInfo);
        getTransitionHandler().push(controller);
    }
}
