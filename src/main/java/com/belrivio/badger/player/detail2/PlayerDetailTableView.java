/*
 * Builds one titled section of the player detail screen, chosen by PlayerDetailType. It is offset
 * vertically by that type's value and filled by one of three helpers. POLICY nests a
 * PlayerDetailPolicyView, POWER adds one table row per PowerType, and ACHIEVEMENT nests a
 * PlayerDetailAchievementView. The profile supplies every value, and the listener is passed on
 * only to the achievement section. bind must precede model attachment.
 */
package com.belrivio.badger.player.detail2;

import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.player.model.PlayerDetailType;
import com.belrivio.badger.player.model.PowerType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerDetailTableView extends View {
    private PlayerDetailType detailType;
    private PlayerProfile playerProfile;
    private PooledEventHandler listener;

    public PlayerDetailTableView() {
        super(new ViewKey("player/playerDetailTableView"));
    }

    public void bind(PlayerDetailType detailType, PlayerProfile playerProfile, PooledEventHandler listener) {
        this.detailType = detailType;
        this.playerProfile = playerProfile;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // The section's y comes straight from the enum: 0 for POLICY, 232 for POWER, 594 for
        // ACHIEVEMENT.
        getSpec().y = detailType.getValue();
        getSpec().findTextNode("title").setText(detailType.getTitle());

        GroupNode content = getSpec().findGroupNode("contents");

        // There is no default branch, so a type not listed here would get a title but no content.
        switch (detailType) {
            case POLICY:
                this.addPolicyContent(content);
                break;

            case POWER:
                this.addPowerContent(content);
                break;

            case ACHIEVEMENT:
                this.addAchievementContent(content);
                break;
        }
    }

    private void addPolicyContent(GroupNode contentGroup) {
        // Leaves room below the title for the policy view and aligns it to the left edge.
        contentGroup.y = 34;
        contentGroup.x = 0;

        PlayerDetailPolicyView policyView = new PlayerDetailPolicyView();
        policyView.bind(playerProfile.getFirstFreeIndex(), playerProfile.getSecondFreeIndex());
        contentGroup.addChild(policyView.build());
    }

    private void addPowerContent(GroupNode contentGroup) {
        // The running index gives each row its y offset and alternating style, in PowerType
        // declaration order.
        int idx = 0;

        // PowerType has five constants, so the table gets five rows at y 0 through 184.
        for (PowerType type : PowerType.values()) {
            PlayerDetailTableComponentView componentView = new PlayerDetailTableComponentView();
            componentView.bind(idx++, type.getLabel(), type.formatValue(playerProfile));
            contentGroup.addChild(componentView.build());
        }
    }

    private void addAchievementContent(GroupNode contentGroup) {
        // Shifts the nested achievement view 12 units to the left.
        contentGroup.x = -12;

        PlayerDetailAchievementView achievementView = new PlayerDetailAchievementView();
        // The profile's last and highest alliance indexes serve as the achievement ids; the last
        // attack day becomes the shown date.
        achievementView.bind(playerProfile.getLastAllianceIndex(), playerProfile.getMaxAllianceIndex(), playerProfile.getLastAttackDay(), listener);
        contentGroup.addChild(achievementView.build());
    }
}
