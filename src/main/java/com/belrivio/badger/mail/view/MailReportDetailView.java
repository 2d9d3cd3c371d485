/*
 * Detailed loss summary for one side of a battle, chosen by isAttacker from the report's attacker
 * or defender. onModelAttached fills the name and portrait, totals the dead and the power lost,
 * and then fills or removes the troop, hero and reinforcement lists. The private fill methods each
 * build MailReportTroopView rows or hero groups into box layouts found by node name, and a list
 * with nothing worth showing is removed from the spec. setup must run before attaching, since
 * battleReport is read without a null check.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.army.data.TrapUnitData;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleParticipant;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.map.tile.TileType;

import java.util.Map;

public class MailReportDetailView extends View {

    private boolean ownerVisible;
    private boolean isAttacker;
    private BattleRecord battleReport;

    public MailReportDetailView() {
        super(new ViewKey("mail/mailReportDetailView"));
    }

    public void setup(boolean ownerVisible, boolean isAttacker, BattleRecord battleReport) {
        this.ownerVisible = ownerVisible;
        this.isAttacker = isAttacker;
        this.battleReport = battleReport;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        BattleParticipant participant;

        // The same flag picks both the participant data and the position label below.
        if (isAttacker) {
            participant = battleReport.attacker;
        } else {
            participant = battleReport.defender;
        }

        int totalDeadCount = 0;
        int totalReinforcementCount = 0;
        int powerDelta = 0;

        if (isAttacker) {
            getSpec().findTextNode("position").setText(Localizer.translate("ui", "battle.attacker"));
        } else {
            getSpec().findTextNode("position").setText(Localizer.translate("ui", "battle.defender"));
        }

        if (participant.hasUser()) {
            getSpec().findTextNode("playerName").setText(participant.getUserName());
            getSpec().findGroupNode("userPortrait").addChild(WidgetFactory.createImage("images_ext/frame/frame_heroportrait14.png", 80, 90));
        } else {
            // Without a user the default info block is shifted, and the name comes from the tile:
            // a barbarian camp shows its name, and anything else shows the capital defender text.
            getSpec().findGroupNode("defaultInfo").x = 13;
            if (battleReport.getTile().getType() == TileType.BARBARIAN_CAMP) {
                getSpec().findTextNode("playerName").setText(battleReport.getTile().getName());
            } else {
                getSpec().findTextNode("playerName").setText(Localizer.translate("ui", "capital.defender"));
            }

        }

        if (participant.groupTroops != null) {
            for (BattleHeroInfo heroInfo : participant.groupTroops) {
                // Losses per group are onCount minus rank. For example, onCount 100 and rank 60
                // count as 40 dead.
                totalDeadCount += (heroInfo.onCount - heroInfo.rank);
            }
            for (BattleHeroInfo heroInfo : participant.groupTroops) {
                int trainPower = Troop.fromId(heroInfo.troops).getPower();
                // Power lost weighs each group's losses by its troop's power, so 40 dead of a
                // troop with power 3 add 120.
                powerDelta += (heroInfo.onCount - heroInfo.rank) * trainPower;
            }
        }

        // The troop list is kept if any group lost troops or if woundedMilitary differs from
        // woundedHeroes. This check runs before reinforcement losses are added, so those losses
        // cannot keep the troop list.
        if (totalDeadCount <= 0 && participant.woundedMilitary == participant.woundedHeroes) {
            getSpec().removeNode("troopList");
        } else {
            fillTroopList(participant);
        }

        // The hero list is always filled, and fillHeroList removes it when no hero is shown.
        fillHeroList(participant);

        if (participant.reinforcements != null && participant.reinforcements.size() > 0) {
            for (BattleHeroInfo heroInfo : participant.reinforcements) {
                // Reinforcement losses raise the displayed dead total but not powerDelta, which
                // only counts group troops.
                totalDeadCount += heroInfo.onCount - heroInfo.rank;
                totalReinforcementCount += heroInfo.onCount - heroInfo.rank;
            }
            // A list whose losses sum to zero or less is removed, as is a null or empty
            // reinforcement list.
            if (totalReinforcementCount <= 0) {
                getSpec().removeNode("reinforcementList");
            } else {
                fillReinforcementList(participant);
            }
        } else {
            getSpec().removeNode("reinforcementList");
        }

        if (participant.user != null && participant.user.allianceId != 0) {
            // The badge image is built from the value getAllianceName returns, and it is only
            // added when the user is in an alliance, meaning allianceId is nonzero.
            ImageNode allianceBadge = WidgetFactory.createImage(participant.getAllianceName(), 63, 55);
            allianceBadge.y = 9;
            allianceBadge.x = 9;
            getSpec().findGroupNode("userPortrait").addChild(allianceBadge);
        }

        // Both totals are shown as losses with a "- " prefix, for example "- 120".
        getSpec().findTextNode("totalDeadCount").text = "- " + TimeFormatter.PriceFormatter.format(totalDeadCount);
        getSpec().findTextNode("powerDelta").text = "- " + TimeFormatter.PriceFormatter.format(powerDelta);

        specNode.findNode("ownerFrame").visible = ownerVisible;
    }

    private void fillTroopList(BattleParticipant participant) {
        BoxLayoutNode troopList = (BoxLayoutNode) getSpec().findNodeOfType("troopList", BoxLayoutNode.class);

        // Wall damage entry
        if (participant.woundedMilitary > 0) {
            MailReportTroopView troopView = new MailReportTroopView();
            // The wall row gets woundedMilitary minus woundedHeroes as damage and woundedMilitary
            // as the maximum. It only appears when woundedMilitary is positive.
            troopView.setWallDamage(participant.woundedMilitary - participant.woundedHeroes, participant.woundedMilitary);
            troopList.addChild(troopView.build());
        }

        if (participant.groupTroops != null) {
            for (BattleHeroInfo heroInfo : participant.groupTroops) {
                int deadCount = heroInfo.onCount - heroInfo.rank;

                MailReportTroopView troopView = new MailReportTroopView();
                troopView.setDeadTroop(new TroopUnitData(Troop.fromId(heroInfo.troops)), deadCount);
                troopList.addChild(troopView.build());
            }
        }

        if (participant.troopMap != null) {
            // Trap entries map a trap id to its lost count, and each becomes its own row after the
            // troop rows.
            for (Map.Entry<Integer, Integer> trap : participant.troopMap.entrySet()) {
                MailReportTroopView troopView = new MailReportTroopView();
                troopView.setDeadTroop(new TrapUnitData(Trap.fromId(trap.getKey())), trap.getValue());
                troopList.addChild(troopView.build());
            }
        }
    }

    private void fillReinforcementList(BattleParticipant participant) {

        BoxLayoutNode reinforcementList = (BoxLayoutNode) getSpec().findNodeOfType("reinforcementList", BoxLayoutNode.class);

        for (BattleHeroInfo heroInfo : participant.reinforcements) {
            MailReportTroopView troopView = new MailReportTroopView();
            // The same onCount minus rank rule used for group troops gives each reinforcement's
            // losses.
            int deadCount = heroInfo.onCount - heroInfo.rank;
            troopView.setDeadTroop(new TroopUnitData(Troop.fromId(heroInfo.troops)), deadCount);
            reinforcementList.addChild(troopView.build());
        }
    }

    private void fillHeroList(BattleParticipant participant) {
        BoxLayoutNode heroList = (BoxLayoutNode) getSpec().findNodeOfType("heroList", BoxLayoutNode.class);

        boolean isFightedAnyHero = false;

        if (participant.groupTroops != null) {

            int count = 0;

            for (BattleHeroInfo heroInfo : participant.groupTroops) {

                GroupNode heroIntro = new GroupNode();
                heroIntro.width = 271;
                heroIntro.height = 90;
                heroIntro.x = 16;
                heroIntro.layoutMarginTop = 10;
                heroIntro.layoutMarginBottom = 10;

                // Only the first entry gets the larger top margin, separating the list from its
                // header.
                if (count == 0)
                    heroIntro.layoutMarginTop = 15;

                // Entries with heroId 0 still add an empty 90-pixel-high group, keeping one row
                // per troop group.
                if (heroInfo.heroId != 0) {
                    // count always equals the position of heroInfo in groupTroops, so this reads
                    // the same entry as heroInfo.
                    Hero hero = Hero.create(participant.groupTroops.get(count).heroId, participant.groupTroops.get(count).level);

                    HeroPortraitView heroPortraitView = new HeroPortraitView();
                    heroPortraitView.setHeroState(hero, PortraitState.NONE);
                    heroPortraitView.getSpec().scale = 0.55f;

                    heroIntro.addChild(heroPortraitView.build());

                    if (hero != null) {

                        ImageNode mark_exp = WidgetFactory.createImage("images_ext/icon/mark_exp.png", 50, 29);
                        mark_exp.x = 93;
                        mark_exp.y = 31;
                        heroIntro.addChild(mark_exp);

                        LabelSpec lblExpCount = (LabelSpec) UiLoader.loadStyle("UIText/beigeMedium");
                        lblExpCount.width = 71;
                        lblExpCount.maxWidth = 71;
                        lblExpCount.height = 20;
                        lblExpCount.x = 148;
                        lblExpCount.y = 35;
                        // The participant's total experience is shown, so every hero row shows the
                        // same figure.
                        lblExpCount.setText("+" + TimeFormatter.PriceFormatter.format(participant.experience));

                        heroIntro.addChild(lblExpCount);

                        isFightedAnyHero = true;
                    }
                }

                heroList.addChild(heroIntro);
                count++;
            }
        }

        // isFightedAnyHero is set only when a hero was created, so a list of entries that all have
        // heroId 0 is removed.
        if (!isFightedAnyHero) {
            getSpec().removeNode("heroList");
        }
    }

    @Override
    public void detach() {
        super.detach();
    }
}
