/*
 * Carries out chat actions for the player: sharing battle reports with the alliance, posting
 * messages, blocking and unblocking users, and looking up a user's profile. Each change is applied
 * to local preferences or alliance state first, then sent to the server API.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.api.Callback;

public class ChatController {
    private com.belrivio.badger.actions.GameContext provider;

    ChatController(com.belrivio.badger.actions.GameContext provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayer();
    }


    public void shareBattleReport(String shareKey, String hash, int display, int shard) {
        // Membership is checked before the cooldown. The share time, taken from the player model's
        // count, is recorded only after both checks pass.
        if (!getModel().getAlliance().hasAlliance()) {
            throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
        } else if (!getModel().getAlliance().canShareReport(getModel().getCount())) {
            throw ErrorCode.ALLI_REPORT_SHARE_COOLTIME.toException();
        }

        getModel().getAlliance().setLastReportSharedTime(getModel().getCount());
        GameContext.getServerApi().sendArgs("chat/shareBattleReport", shareKey, hash, display, shard);
    }

    public void sendChatMessage(int channel, String message) {
        getModel().getPreferences().addChatEntry(channel, message);
        // The channel number is sent as its decimal string.
        GameContext.getServerApi().sendPublicChat(String.valueOf(channel), message);
    }

    public void blockUser(int userId, String name) {
        getModel().getPreferences().blockUser(userId, name);
        GameContext.getServerApi().banChatUser(userId, name);
    }

    public void unban(int userId) {
        getModel().getPreferences().unblockUser(userId);
        GameContext.getServerApi().unbanChatUser(userId);
    }

    public void fetchUserAppearance(int userId, Callback<PlayerProfile> callback) {
        GameContext.getServerApi().callWithArg("chat/getUserAppearance", userId, PlayerProfile.class, callback);
    }
}
