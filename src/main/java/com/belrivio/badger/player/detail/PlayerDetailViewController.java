/*
 * Shows a player's profile screen: portrait, level, name, VIP frame, alliance, one table per
 * detail category and two gauges. setup records whether the profile is editable and stores a
 * profile. When editable, initView rebuilds the profile from live session state, replacing the one
 * that was passed. onModelLoaded fills the model in the order initView, buildTables, bindButtons;
 * viewLoaded later sets the gauges from the total that buildTables computed. Button and list
 * events come back to onEvent, and every resume calls rebuild.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.achievement.AchievementDetailScene;
import com.belrivio.badger.alliance.ui.AllianceController;
import com.belrivio.badger.alliance.ui.AllianceMenuViewController;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.player.model.PlayerDetailType;
import com.belrivio.badger.player.detail2.PlayerDetailTableView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;

public class PlayerDetailViewController extends ViewController implements PooledEventHandler {

    /**
     * This is the session player as it stood at setup. It is used to rebuild an editable profile
     * and to open the player's own alliance.
     */
    private PlayerState player;
    private boolean editable;
    /**
     * buildTables assigns this total rather than adding to it, so loading the model again does not
     * stack values. refreshGauges shows it on the power gauge.
     */
    private int power;
    private PlayerProfile playerInfo;

    /**
     * When isEditable is true, initView overwrites info before anything reads it. Otherwise info
     * is the profile that every view step reads.
     */
    public void setup(ViewKey key, boolean isEditable, PlayerProfile info) {
        super.init(key);
        player = GameContext.getSession().getPlayer();

        editable = isEditable;
        power = 0;
        playerInfo = info;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        // The order is required: initView sets playerInfo, and buildTables and bindButtons run
        // after it.
        super.onModelLoaded(model);
        initView();
        buildTables();
        bindButtons();
    }

    private void initView() {

        if (editable) {
            // The profile is built from the session so it shows current values. With no alliance,
            // the name is null, the alias is empty and the badge id is 0.
            playerInfo = new PlayerProfile(
                    player.getId(),
                    player.getGame().getPortraitID(),
                    player.getGame().getPlayerName(),
                    player.getGame().getComment(),
                    player.getGame().getLevel(),
                    player.getGame().getVipLevel(),

                    player.getAlliance().getAllianceId(),
                    player.getAlliance().hasAlliance() ? player.getAlliance().getAlliance().getName() : null,
                    player.getAlliance().hasAlliance() ? player.getAlliance().getAlliance().getAlias() : "",
                    player.getAlliance().hasAlliance() ? player.getAlliance().getAlliance().getBadgeID() : 0,

                    player.getAchievements().getTotalScore(),
                    player.getCity().recalcPower(),
                    player.getArmy().getTroopCount(),
                    player.getArmy().recalculateHeroPower(),
                    player.getResearch().recalculatePower(),
                    player.getDefense().getPower(),

                    player.getPolicies().getFirstFavored(),
                    player.getPolicies().getSecondFavored(),
                    player.getAchievements().getLastAchievementID(),
                    player.getAchievements().getMaximumAchievementID(),
                    player.getAchievements().getLatestProgress()
            );
        }


        ImageNode portrait = getViewModel().findImageNode("portrait");
        portrait.file = HeroData.getPortraitPathByIndex(playerInfo.getUserPower());

        // The badge image is replaced only for a nonzero alliance id; otherwise the model's
        // default image stays.
        if (playerInfo.getAllianceId() != 0) {
            ImageNode badge = getViewModel().findImageNode("badgeImage");
            badge.file = AllianceBadge.getById(playerInfo.getAllianceBadgeId()).getNationalFlagPath();
        }

        getViewModel().findTextNode("playerLevel").setText(String.valueOf(playerInfo.getUserLevel()));
        getViewModel().findTextNode("playerName").setText(playerInfo.getUserName());

        LabelNode vipLevel = (LabelNode) getViewModel().findNodeOfType("playerVipLevel", LabelNode.class);
        // The number shown comes from VipLevel.getDisplayLevel, while the frame choice below uses
        // the raw level.
        vipLevel.text = String.valueOf(VipLevel.getDisplayLevel(playerInfo.getVipLevel()));

        // Raw levels below 11 keep vipFrame, and 11 and above keep svipFrame. For example, level
        // 10 removes svipFrame and level 11 removes vipFrame.
        if (playerInfo.getVipLevel() < 11) {
            getViewModel().removeNode("svipFrame");
        } else {
            getViewModel().removeNode("vipFrame");
        }

        // A player without an alliance gets a localized placeholder instead of a name.
        if (playerInfo.hasAlliance()) {
            getViewModel().findTextNode("allianceName").setText(playerInfo.getAllianceName());
        } else {
            getViewModel().findTextNode("allianceName").setText(Localizer.translate("ui", "player.detail.allianceNothing"));
        }
    }

    private void buildTables() {
        GroupNode tables = getViewModel().findGroupNode("tables");

        // The power total is the sum of five pending values. For example, count 3, amount 100,
        // hours 2, rate 5 and days 1 give 111.
        power = playerInfo.getPendingCount();
        power += playerInfo.getPendingAmount();
        power += playerInfo.getPendingHours();
        power += playerInfo.getPendingRate();
        power += playerInfo.getPendingDays();

        // One table per PlayerDetailType value is appended to the tables group. Each table is
        // bound to the profile and to this controller.
        for (PlayerDetailType type: PlayerDetailType.values()) {
            PlayerDetailTableView table = new PlayerDetailTableView();
            table.bind(type, playerInfo, this);
            tables.addChild(table.getSpec());
        }
    }

    private void bindButtons() {
        // The edit button is shown and wired only for an editable profile. The alliance button is
        // always wired, and onEvent decides what it does.
        ImageNode change = getViewModel().findImageNode("editButton");
        if (editable) {
            change.visible = true;
            change.eventListener = new EventTriggerListener(this, UiEventType.PLAYER_DETAIL_CHANGE_CLICKED);
        } else {
            change.visible = false;
        }
        ImageNode guildInfo = getViewModel().findImageNode("guildInfoButton");
        guildInfo.eventListener = new EventTriggerListener(this, UiEventType.PLAYER_DETAIL_ALLIANCE_CLICKED);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // The gauges are ProgressBar actors found on the built view, so they are filled only after
        // super.viewLoaded().
        refreshGauges();

    }

    private void refreshGauges() {
        ProgressBar powerGauge = (ProgressBar) getView().findActor("powerGauge");
        ProgressBar achievementGauge = (ProgressBar) getView().findActor("achievementGauge");

        // Both labels go through the price formatter. The achievement gauge shows the profile's
        // first slot value.
        powerGauge.setLabelText(TimeFormatter.PriceFormatter.format(power));
        achievementGauge.setLabelText(TimeFormatter.PriceFormatter.format(playerInfo.getFirstSlot()));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "player.detail.name");
    }

    @Override 
    public void resume() {
        // Every resume calls rebuild, so the view is redrawn after a screen pushed from onEvent is
        // left.
        super.resume();
        rebuild();
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case PLAYER_DETAIL_CHANGE_CLICKED:
                // The edit screen is pushed onto this screen's transition stack, so returning from
                // it resumes this screen.
                PlayerEditController edit = new PlayerEditController();
                edit.init(new ViewKey("player/playerEditViewController"));

                getTransitionHandler().push(edit);
                break;

            case PLAYER_DETAIL_ALLIANCE_CLICKED:
                // For an editable profile, the embassy must be unlocked first. If it is, the
                // player's alliance info opens, or the alliance main menu when the player has no
                // alliance. If it is locked, a dialog explains why.
                if (editable) {
                    if (CityField.findByBuildingType(CityBuildingType.EMBASSY).isUnlockedFor(GameContext.getSession().getPlayer())) {
                        if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
                            AllianceController allianceInfo = new AllianceController();
                            allianceInfo.init(new ViewKey("alliance/allianceInfoViewController"), player.getAlliance().getAlliance());

                            stage.show(FullScreenController.forScreen(allianceInfo));
                        } else {
                            AllianceMenuViewController menu = new AllianceMenuViewController();
                            menu.init(new ViewKey("alliance/allianceMainViewController"));

                            stage.show(FullScreenController.forScreen(menu));
                        }
                    } else {
                        DialogBuilder builder = new DialogBuilder();
                        builder.setTitle(Localizer.translate("ui", "hud.menu.lock.allianceTitle"));
                        builder.setMessage(Localizer.translate("ui", "hud.menu.lock.allianceMessage"));

                        stage.show(builder.build());
                    }
                } else if (playerInfo.getAllianceId() != 0) {
                    GameContext.getSession().getAlliance().getAllianceInfo(playerInfo.getAllianceId(), new AllianceInfoCallback(this, this));
                }
                break;

            // The event payload is cast to Achievement and opened in a detail screen with the mode
            // flag set to true. Event types without a case are ignored.
            case LIST_ITEM_SELECTED:
                AchievementDetailScene detail = new AchievementDetailScene();
                detail.openWithMode(new ViewKey("achievement/achievementDetailViewController"), (Achievement) event.getData(), true);

                getTransitionHandler().push(detail);
                break;
        }
    }
}
